/*
 * Checks the date helpers and the earthly-branch lookup as a plain JUnit class with no Android
 * runtime, covering parsing, formatting, weekday names and period edges.
 */
package com.cytaria.weather.realtime

import com.cytaria.weather.realtime.util.EarthlyBranchUtils
import com.cytaria.weather.realtime.util.WTDateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.time.Instant

class RulesTest {
    private val iso = "yyyy-MM-dd'T'HH:mm:ssXXX"
    private val moji = "yyyy-MM-dd HH:mm:ss"

    @Test
    fun datesOfBothProvidersAndTheWeek() {
        val hf = WTDateUtils.strToDate("2024-05-06T07:08:09+08:00", iso)!!
        // An offset is honoured when parsing: 07:08:09 at +08:00 is 23:08:09 UTC on the previous
        // day.
        assertEquals(Instant.parse("2024-05-05T23:08:09Z").toEpochMilli(), hf.time)
        val local = WTDateUtils.strToDate("2024-05-06 23:59:30", moji)!!
        // Without an offset, parsing and formatting round-trip in the default zone.
        assertEquals("2024-05-06 23:59:30", WTDateUtils.dateToStr(local, moji))
        assertEquals("", WTDateUtils.dateToStr(null, moji))
        // Unparseable text, a pattern mismatch or null gives null instead of throwing.
        assertNull(WTDateUtils.strToDate("明天", moji))
        assertNull(WTDateUtils.strToDate("2024-05-06 07:08", iso))
        assertNull(WTDateUtils.strToDate(null, moji))

        // the week and date read the leading yyyy-MM-dd, whatever the offset says
        assertEquals("周一", WTDateUtils.getWeek("2024-05-06T07:08:09+08:00"))
        assertEquals("周日", WTDateUtils.getWeek("2024-05-12 06:00:00"))
        assertEquals("周六", WTDateUtils.getWeek("2024-05-11"))
        // Text without a leading date, or null, gives an empty string.
        assertEquals("", WTDateUtils.getWeek("--"))
        assertEquals("", WTDateUtils.getWeek(null))
        assertEquals("05/06", WTDateUtils.getWeatherDate("2024-05-06T00:30:00-05:00", "MM/dd"))
        assertEquals("5月12日", WTDateUtils.getWeatherDate("2024-05-12 06:00:00", "M月d日"))
        assertEquals("", WTDateUtils.getWeatherDate("bad", "MM/dd"))
    }

    @Test
    fun earthlyBranchPeriodsAtTheirEdges() {
        // Each two-hour period starts on an odd hour, so 23:00 to 00:59 is 子 and 01:00 starts 丑.
        val edges = mapOf(
            "22:59" to "亥", "23:00" to "子", "00:00" to "子", "00:59" to "子", "01:00" to "丑", "02:59" to "丑",
            "03:00" to "寅", "10:59" to "巳", "11:00" to "午", "12:59" to "午", "13:00" to "未", "21:00" to "亥"
        )
        edges.forEach { (time, branch) -> assertEquals(time, branch, EarthlyBranchUtils.branchOf(time)) }
    }
}
