/*
 * Checks the air-quality screens. Each screen test starts from the activity that home returns,
 * taps its air label to reach AirQualityActivity, and compares the screen with the data that
 * activity received, once for the hf branch and once for the moji branch. The helpers row and rows
 * read cell texts by adapter position. A third test walks the AQI bands across their edge values
 * through WeatherTools and the text-view extensions.
 */
package com.cytaria.weather.realtime

import aircolor.ext.ext.setAirLevelBackground
import aircolor.ext.ext.setAirTextColor
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.weather.realtime.ui.air.AirQualityActivity
import com.cytaria.weather.realtime.ui.air.WTAQIIndexActivity
import com.cytaria.weather.realtime.util.WeatherTools
import com.cytaria.weather.realtime.util.getAqiIndexBg
import com.cytaria.weather.realtime.util.getAqiIndexColor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class AirTest : AppTest() {
    /**
     * Reads the cell with the given id at every position from 0 to itemCount - 1, so every row
     * must be bindable; the !! fails at once if the list has no adapter.
     */
    private fun rows(rv: RecyclerView, id: Int) = (0 until rv.adapter!!.itemCount).map { rv.row(it, id) }

    /** Taps the home page's air label and opens the screen it starts. */
    private fun airScreen(home: Activity): AirQualityActivity {
        home.findViewById<View>(R.id.tv_city_weather_air).performClick()
        // The !! fails here if the tap started nothing, before the class-name check runs.
        val intent = nextStarted(home)!!
        // Checking the component first means a tap that opens the wrong screen fails with a clear
        // message instead of failing later at launch.
        assertEquals(AirQualityActivity::class.java.name, intent.component!!.className)
        return launch(AirQualityActivity::class.java, intent)
    }

    @Test
    fun hfAirScreenAndLevels() {
        val home = home("北京市", "北京市", "", "110100")
        // The expected values are taken from what the home activity received, not hard-coded, so
        // the test checks how the screen maps the data rather than the numbers the server sends.
        val hf = home.received().hfData
        val aq = hf.airquality
        val a = airScreen(home)
        assertEquals("${aq.index}", a.text(R.id.tv_aqi))
        // The band label must be the one WeatherTools derives from the same index, so the screen
        // and the helper cannot disagree.
        assertEquals(WeatherTools.getAirQualityText(aq.index), a.text(R.id.tv_aqi_band))
        val q = a.findViewById<RecyclerView>(R.id.rcv_quality_parameter)
        // The parameter list must appear in exactly this order (pm25, pm10, o3, no2, so2, co),
        // each number rendered through a string template.
        assertEquals(listOf(aq.pm25, aq.pm10, aq.o3, aq.no2, aq.so2, aq.co).map { "$it" }, rows(q, R.id.tv_value))
        val h = a.findViewById<RecyclerView>(R.id.rcv_two_four_hour)
        // The hourly list always has 24 rows. The last row, 23, is the current hour, labelled 现在,
        // and shows the live index.
        assertEquals(24, h.adapter!!.itemCount)
        assertEquals("现在", h.row(23, R.id.tv_hour))
        assertEquals("${aq.index}", h.row(23, R.id.tv_quality_content))
        // Row 22 expects airquality1day[22], so for the hf source the list position is also the
        // index into that array.
        assertEquals("${hf.airquality1day[22].index}", h.row(22, R.id.tv_quality_content))
        assertEquals(hf.indices.map { it.name }, rows(a.findViewById(R.id.rcv_health), R.id.tv_name))
        a.findViewById<View>(R.id.tv_aqi_level).performClick()
        val levels = launch(WTAQIIndexActivity::class.java, nextStarted(a))
        // The level screen lists the six bands with their ranges, 0-50 up to 301-500, in ascending
        // order.
        assertEquals(listOf("0-50优", "51-100良", "101-150轻度污染", "151-200中度污染", "201-300重度污染", "301-500严重污染"),
            rows(levels.findViewById(R.id.rcv_aqi_index), R.id.tv_aqi_name))
    }

    @Test
    fun mojiAirScreenBuildsHoursFromDailyForecast() {
        // This place has a district and takes the moji branch, where the 24 hourly values are
        // built from daily forecasts rather than hourly data.
        val home = home("广东省", "广州市", "天河区", "440106")
        val m = home.received().mojiData
        val a = airScreen(home)
        assertEquals(m.aqi.value, a.text(R.id.tv_aqi))
        val q = a.findViewById<RecyclerView>(R.id.rcv_quality_parameter)
        // The moji values are already strings, so they are compared as they are, without a
        // template.
        assertEquals(m.aqi.run { listOf(pm25, pm10, o3, no2, so2, co) }, rows(q, R.id.tv_value))
        val h = a.findViewById<RecyclerView>(R.id.rcv_two_four_hour)
        assertEquals(24, h.adapter!!.itemCount)
        assertEquals("现在", h.row(23, R.id.tv_hour))
        assertEquals(m.aqi.value, h.row(23, R.id.tv_quality_content))
        // Row 0 is 23 hours back: yesterday's value, unless it reads 00时 (today's).
        h.scrollToPosition(0)
        // The idle lets the scroll to position 0 finish its layout, so a bound holder exists for
        // row 0 before it is read.
        idle()
        // Worked example: at 23:xx, 23 hours back is 00:00 today, so row 0 reads 00时, day is 1 and
        // aqiForecast[1] is expected; at 10:xx, row 0 falls on yesterday and aqiForecast[0] is
        // expected.
        val day = if (h.row(0, R.id.tv_hour) == "00时") 1 else 0
        assertEquals("${m.aqiForecast[day].value}", h.row(0, R.id.tv_quality_content))
        // single() requires liveIndex to hold exactly one entry; its list gives the health rows'
        // names in order.
        assertEquals(m.liveIndex.values.single().map { it.name }, rows(a.findViewById(R.id.rcv_health), R.id.tv_name))
    }

    @Test
    fun aqiBandsAtTheirEdges() {
        val names = listOf("优", "良", "轻度污染", "中度污染", "重度污染", "严重污染")
        val bgs = listOf(R.drawable.wt_shape_aqi_index_bg_1, R.drawable.wt_shape_aqi_index_bg_2, R.drawable.wt_shape_aqi_index_bg_3,
            R.drawable.wt_shape_aqi_index_bg_4, R.drawable.wt_shape_aqi_index_bg_5, R.drawable.wt_shape_aqi_index_bg_6)
        val tv = TextView(RuntimeEnvironment.getApplication())
        // Maps each edge value to its 1-based band, checked on both sides of every boundary; for
        // example 50 gives band 1 and 51 gives band 2, which selects names[1] and bgs[1].
        mapOf(0 to 1, 50 to 1, 51 to 2, 100 to 2, 101 to 3, 150 to 3, 151 to 4, 200 to 4, 201 to 5, 300 to 5, 301 to 6)
            .forEach { (aqi, level) ->
                val band = WeatherTools.getAirQualityText(aqi)
                assertEquals("$aqi", names[level - 1], band)
                // The short form, getAirQualityText(aqi, 1), must be a prefix of the full band
                // name.
                assertTrue("$aqi", band.startsWith(WeatherTools.getAirQualityText(aqi, 1)))
                assertEquals("$aqi", bgs[level - 1], WeatherTools.getAqiIndexBg(aqi))
                // The colour looked up by number must equal the colour looked up by band name, so
                // either lookup can be used.
                assertEquals("$aqi", WeatherTools.getAqiIndexColor(aqi), WeatherTools.getAqiIndexColor(band))
                // The header's label: text colour and background from the band, as the home page sets them
                tv.setAirTextColor(getAqiIndexColor(band))
                tv.setAirLevelBackground(getAqiIndexBg(band))
                assertEquals("$aqi", WeatherTools.getAqiIndexColor(aqi), tv.currentTextColor)
                // createdFromResId shows that the label's background was inflated from the
                // expected band drawable.
                assertEquals("$aqi", bgs[level - 1], shadowOf(tv.background).createdFromResId)
            }
        // All six bands map to distinct colours, so no two bands share a colour.
        assertEquals(6, names.map { WeatherTools.getAqiIndexColor(it) }.toSet().size)
    }
}
