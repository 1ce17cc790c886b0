/*
 * Compares two dotted version strings one part at a time as numbers.
 */
package com.cytaria.weather.realtime.util

object WTAppSizeUtils {

    /**
     * 按点分版本号逐段比较，offered 比 installed 新时返回 true
     */
    fun isUpdata(installed: String, offered: String): Boolean {
        val a = installed.split(".")
        val b = offered.split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            // A missing or non-numeric part counts as 0, so "1.0" equals "1". "1.2.9" against
            // "1.10" stops at 2 vs 10 and returns true.
            val x = a.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (x != y) return y > x
        }
        return false
    }
}
