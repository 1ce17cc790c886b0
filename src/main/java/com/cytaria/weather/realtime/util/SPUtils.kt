/*
 * Reads strings from the private "sp_utils" SharedPreferences through one instance made on first
 * getInstance; a missing key or a stored null comes back as an empty string.
 */
package com.cytaria.weather.realtime.util

import android.content.Context
import com.cytaria.weather.realtime.app.RealApplication

class SPUtils private constructor() {

    private val sp = RealApplication.contextDelegate.getSharedPreferences("sp_utils", Context.MODE_PRIVATE)

    fun getString(key: String): String = sp.getString(key, "") ?: ""

    companion object {
        private val spUtils by lazy { SPUtils() }

        @JvmStatic
        fun getInstance(): SPUtils = spUtils
    }
}
