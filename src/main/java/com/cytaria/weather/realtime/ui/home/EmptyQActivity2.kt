package com.cytaria.weather.realtime.ui.home

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class EmptyQActivity2 : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No launch intent when the browser is not installed
        packageManager.getLaunchIntentForPackage("com.heytap.browser")?.let { startActivity(it) }
        // Finishes whether or not the browser started, so this screen is never left open.
        finish()
    }
}
