/*
 * Gives the device maker from Build.MANUFACTURER, callable statically from Java.
 */
package com.cytaria.weather.realtime.util

import android.os.Build

object DeviceUtils {

    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER
}
