/*
 * Logs a message at error level under "YLog"; null logs as the text "null".
 */
package com.cytaria.weather.realtime.util

import android.util.Log

object YLogUtils {
    private const val TAG = "YLog"

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg.toString())
    }
}
