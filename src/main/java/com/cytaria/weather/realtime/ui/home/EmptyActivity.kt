/*
 * Opens the device's system settings screen and then finishes at once, so this activity shows no
 * UI of its own.
 */
package com.cytaria.weather.realtime.ui.home

import android.content.Intent
import android.os.Bundle
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity

class EmptyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(Settings.ACTION_SETTINGS))
        finish()
    }
}
