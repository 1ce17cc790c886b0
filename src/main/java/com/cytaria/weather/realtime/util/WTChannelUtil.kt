/*
 * Reads the "CHANNEL" manifest meta-data. It falls back to "official" when there is no meta-data,
 * no such key, a value that is not a string, or a failed package lookup.
 */
package com.cytaria.weather.realtime.util

import android.content.Context
import android.content.pm.PackageManager

object WTChannelUtil {

    /**
     * 渠道名：清单 meta-data "CHANNEL"，没有时为 official
     */
    fun getChannel(context: Context): String {
        return try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("CHANNEL") ?: "official"
        } catch (e: PackageManager.NameNotFoundException) {
            "official"
        }
    }
}
