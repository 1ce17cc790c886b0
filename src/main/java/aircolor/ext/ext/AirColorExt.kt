package aircolor.ext.ext

import android.widget.TextView
import com.cytaria.weather.realtime.util.AQI_BGS
import com.cytaria.weather.realtime.util.AQI_COLORS
import com.cytaria.weather.realtime.util.aqiSlot

/*
 * These take an AQI band level, 1 (优) to 6 (严重污染), as util.getAqiIndexBg gives it.
 */

fun TextView.setAirTextColor(level: Int) = setTextColor(AQI_COLORS[aqiSlot(level)])

fun TextView.setAirLevelBackground(level: Int) = setBackgroundResource(AQI_BGS[aqiSlot(level)])

fun TextView.setAirLevelColor(level: Int) = setAirTextColor(level)
