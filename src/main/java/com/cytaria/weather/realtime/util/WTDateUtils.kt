/*
 * Converts between Date and text with a new SimpleDateFormat for each call in the default locale,
 * and derives weekday names and reformatted dates from strings that start with yyyy-MM-dd.
 */
package com.cytaria.weather.realtime.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期工具
 */
object WTDateUtils {
    private val weeks = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    /**
     * A null date gives an empty string.
     */
    fun dateToStr(date: Date?, pattern: String): String =
        if (date == null) "" else SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    fun strToDate(str: String?, pattern: String): Date? = try {
        // Null parses as "" and fails; any failure gives null. parse reads from the start and
        // ignores trailing text.
        SimpleDateFormat(pattern, Locale.getDefault()).parse(str ?: "")
    } catch (e: Exception) {
        null
    }

    /**
     * 星期几; both providers' dates start with yyyy-MM-dd.
     */
    fun getWeek(dateStr: String?): String {
        val date = strToDate(dateStr, "yyyy-MM-dd") ?: return ""
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one gives weeks' index, with 周日
        // first.
        return weeks[Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_WEEK) - 1]
    }

    /**
     * Unparseable input gives an empty string.
     */
    fun getWeatherDate(dateStr: String?, pattern: String): String =
        dateToStr(strToDate(dateStr, "yyyy-MM-dd"), pattern)
}
