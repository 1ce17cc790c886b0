package com.cytaria.weather.realtime.util

import android.content.res.Resources

object WTScreenUtil {

    @JvmStatic
    fun dp2px(dpValue: Float): Int = (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
