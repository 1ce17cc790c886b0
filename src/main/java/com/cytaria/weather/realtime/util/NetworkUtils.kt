/*
 * Reports whether the system's active network exists and is connected, looked up through the
 * application context; no active network gives false.
 */
package com.cytaria.weather.realtime.util

import android.content.Context
import android.net.ConnectivityManager
import com.cytaria.weather.realtime.app.RealApplication

fun isInternetAvailable(): Boolean {
    val cm = RealApplication.contextDelegate.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return cm.activeNetworkInfo?.isConnected == true
}
