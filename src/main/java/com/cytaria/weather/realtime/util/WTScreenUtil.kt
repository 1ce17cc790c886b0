/*
 * Forwards dp2px to SizeUtils.dp2px so that Java can call it statically.
 */
package com.cytaria.weather.realtime.util

object WTScreenUtil {

    @JvmStatic
    fun dp2px(dpValue: Float): Int = SizeUtils.dp2px(dpValue)
}
