/*
 * Drives the home weather page under Robolectric and checks what it renders for both the hf and
 * the moji data shapes. It also covers the no-city, unknown-place, offline, pull-to-refresh and
 * live-index dialog paths. home() saves a city, launches MainActivity and waits until either a
 * temperature or the error panel shows. received() takes the Weather the page's view model holds,
 * so live readings are compared with exactly what was drawn, while served() repeats the request to
 * check forecast fields. The list adapters are also bound directly through bound() to check
 * labels, dimming and ranges, and the icon, wind-level and day/night helpers are checked with edge
 * tables.
 */
package com.cytaria.weather.realtime

import android.app.Activity
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.weather.realtime.adapter.Weather15DayAdapter
import com.cytaria.weather.realtime.adapter.Weather24HourAdapter
import com.cytaria.weather.realtime.bean.Weather15DayBean
import com.cytaria.weather.realtime.bean.Weather24HBean
import com.cytaria.weather.realtime.bean.weather.Weather
import com.cytaria.weather.realtime.dialog.LiveIndexDialog
import com.cytaria.weather.realtime.ui.MainActivity
import com.cytaria.weather.realtime.ui.home.HomeCityWeatherFragment
import com.cytaria.weather.realtime.util.WTDateUtils
import com.cytaria.weather.realtime.util.WeatherTools
import com.cytaria.weather.realtime.util.getWindLevel
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Date

/** Opens home with one saved city (none when code is null) and waits for its weather or its panel. */
internal fun AppTest.home(province: String, city: String, district: String, code: String?): MainActivity {
    // With a null code nothing is saved, so the page opens with no city; callers then pass empty
    // names.
    if (code != null) saveCity(province, city, district, code)
    val a = launch(MainActivity::class.java)
    // The wait ends on either a filled temperature or a visible error panel, so both success and
    // failure tests share it, and each test must still assert which of the two it got.
    waitFor("the page") { a.text(R.id.tv_city_weather_tem).isNotEmpty() || a.findViewById<View>(R.id.ll_net_error).isShown }
    return a
}

internal fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * Only rows already laid out have a view holder, so the !! fails the test when row i is off-screen
 * or not yet bound.
 */
internal fun RecyclerView.row(i: Int, id: Int) =
    findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(id).text.toString()

/** What the stand-in serves for a place, read into the app's beans. */
internal fun served(province: String, city: String, area: String): Weather {
    // Posts the same province, city and area form the page uses, giving a reference Weather
    // fetched separately from the page's own request.
    val c = URL("http://127.0.0.1:8787/api/weather").openConnection() as HttpURLConnection
    c.doOutput = true
    // Values are URL-encoded as UTF-8 because the place names are Chinese; the keys are fixed
    // ASCII and go in as they are.
    val form = mapOf("province" to province, "city" to city, "area" to area).entries
        .joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
    c.outputStream.use { it.write(form.toByteArray()) }
    // Only the data member of the response is mapped onto Weather; a body that is not a JSON
    // object throws here and fails the test.
    return Gson().fromJson(JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject["data"], Weather::class.java)
}

/** The Weather that the page's view model received (hour-dependent readings are checked against it). */
internal fun MainActivity.received() = (supportFragmentManager.fragments[0].childFragmentManager.fragments[0]
        as HomeCityWeatherFragment).mViewModel.weatherLiveData.value as Weather

/**
 * The hf and moji pages differ in title, day count, day offset and live-index naming, which the
 * two page tests spell out side by side.
 */
class HomeTest : AppTest() {
    /**
     * Fahrenheit to whole Celsius, truncated toward zero: 50.0 gives 10, 68.0 gives 20, and 31.0
     * gives -0.55, which truncates to 0; the page must round the same way for the equality checks
     * to hold.
     */
    private fun c(f: Double) = ((f - 32) / 1.8).toInt()
    private fun rv(a: Activity, id: Int) = a.findViewById<RecyclerView>(id)
    /**
     * Two-digit hour from the device clock; tests take it before launching so they can tell
     * whether the hour turned during the run.
     */
    private fun hour() = WTDateUtils.dateToStr(Date(), "HH")

    /** 24 hours from now; row 0 reads 现在 (checked when the hour did not turn since [start]). */
    private fun hours(a: Activity, start: String) {
        assertEquals(24, rv(a, R.id.rv_home_24h).adapter!!.itemCount)
        // The first label is checked only when the hour has not changed since launch, because a
        // rollover would move which row counts as the current hour.
        if (start == hour()) assertEquals("现在", rv(a, R.id.rv_home_24h).row(0, R.id.tv_time))
    }

    /** Shows the day list, checks its first rows, then opens all days. */
    private fun dayList(a: Activity, weeks: List<String>, range: String, all: Int) {
        // Tapping the toggle switches the day section to list form, and idle() lets the adapter
        // lay out its rows before they are read.
        a.findViewById<View>(R.id.tv_list).performClick()
        idle()
        val days = rv(a, R.id.rv15Day)
        // Collapsed, the list holds 6 days; after the down arrow it must hold all of them, 10 for
        // hf and 15 for moji.
        assertEquals(6, days.adapter!!.itemCount)
        weeks.forEachIndexed { i, w -> assertEquals(w, days.row(i, R.id.tv_week)) }
        assertEquals(range, days.row(0, R.id.tv_temp_range))
        a.findViewById<View>(R.id.iv_15day_down).performClick()
        assertEquals(all, days.adapter!!.itemCount)
    }

    @Test
    fun hfCityPage() {
        val h = hour()
        val a = home("北京市", "北京市", "", "110100")
        // Live readings such as temperature and AQI come from what the page received, since a
        // second request could differ, while daily values come from served().
        val got = a.received().hfData
        val hf = served("北京市", "北京市", "").hfData
        val d = hf.forecastsDaily.dailyForecasts
        assertEquals("北京市", a.text(R.id.tv_home_place))
        // The current temperature is the metric value truncated to an integer plus °, with no
        // conversion.
        assertEquals("${got.currentconditions[0].temperature.metric.value.toInt()}°", a.text(R.id.tv_city_weather_tem))
        assertEquals(got.currentconditions[0].weatherText, a.text(R.id.tv_city_weather_text))
        // Daily values go through c() and are shown low first: a minimum of 50 and a maximum of 68
        // read 10°/20°.
        assertEquals("${c(d[0].temperature.minimum.value)}°/${c(d[0].temperature.maximum.value)}°", a.text(R.id.tv_today_tem))
        assertEquals("${c(d[1].temperature.minimum.value)}°/${c(d[1].temperature.maximum.value)}°", a.text(R.id.tv_tomorrow_tem))
        assertEquals(d[0].day.iconPhrase, a.text(R.id.tv_today_weather))
        assertEquals(d[1].day.iconPhrase, a.text(R.id.tv_tomorrow_weather))
        // Tomorrow's air label is the first airAndPollen value of day 1, turned into text by
        // getAirQualityText.
        assertEquals(WeatherTools.getAirQualityText(d[1].airAndPollen[0].value), a.text(R.id.tv_tomorrow_air))
        val air = a.findViewById<TextView>(R.id.tv_city_weather_air)
        assertEquals("${got.airquality.index}", air.text.toString())
        // The AQI text color must be the one getAqiIndexColor returns for the same index.
        assertEquals(WeatherTools.getAqiIndexColor(got.airquality.index), air.currentTextColor)
        hours(a, h)
        // hf pages advertise 10 days in both titles, matching the 10 rows seen once the list is
        // expanded.
        assertEquals("10日预报", a.text(R.id.tv_15day_title))
        assertEquals("查看10天天气", a.text(R.id.tv_15day_list_title))
        // Characters 11 to 15 of text laid out as yyyy-MM-ddTHH:mm:ss are its HH:mm.
        assertEquals(d[0].sun.rise.substring(11, 16), a.text(R.id.tv_sunrise_time))
        assertEquals(d[0].sun.set.substring(11, 16), a.text(R.id.tv_sunset_time))
        val live = rv(a, R.id.rcv_live_index)
        // There must be one live-index row per served index, in the served order and with the
        // served names.
        assertEquals(hf.indices.map { it.name }, (0 until live.adapter!!.itemCount).map { live.row(it, R.id.tv_name) })
        // For hf, row 0 reads 今天 and row 1 is the weekday of day 1; the range joins the ends with
        // ~ and has a single trailing degree sign.
        dayList(a, listOf("今天", WTDateUtils.getWeek(d[1].date)),
            "${c(d[0].temperature.minimum.value)}~${c(d[0].temperature.maximum.value)}°", 10)
    }

    @Test
    fun mojiCityPage() {
        val h = hour()
        // A district is given here, so the place label must be the district.
        val a = home("广东省", "广州市", "天河区", "440106")
        val got = a.received().mojiData
        val m = served("广东省", "广州市", "天河区").mojiData
        val f = m.forecast
        // Day and night are truncated and sorted so the lower comes first whichever field holds
        // it: tempDay 12 and tempNight 20 give 12°/20° with "°/" and 12~20° with "~".
        fun range(i: Int, sep: String) = listOf(f[i].tempDay.toInt(), f[i].tempNight.toInt()).sorted().joinToString(sep) + "°"
        assertEquals("天河区", a.text(R.id.tv_home_place))
        assertEquals("${got.condition.temp}°", a.text(R.id.tv_city_weather_tem))
        assertEquals(got.aqi.value, a.text(R.id.tv_city_weather_air))
        // In moji forecasts index 0 is yesterday, so today is f[1] and tomorrow f[2]; the list
        // below starts with 昨天 for the same reason.
        assertEquals(range(1, "°/"), a.text(R.id.tv_today_tem))
        assertEquals(range(2, "°/"), a.text(R.id.tv_tomorrow_tem))
        assertEquals(f[1].conditionDay, a.text(R.id.tv_today_weather))
        assertEquals(f[2].conditionDay, a.text(R.id.tv_tomorrow_weather))
        // The air label here is today's, read from aqiForecast[1] with the same one-day offset.
        assertEquals(WeatherTools.getAirQualityText(m.aqiForecast[1].value), a.text(R.id.tv_today_air))
        hours(a, h)
        assertEquals("15日预报", a.text(R.id.tv_15day_title))
        assertEquals("查看15天天气", a.text(R.id.tv_15day_list_title))
        // moji sun times come from the current condition rather than from a forecast day.
        assertEquals(m.condition.sunRise.substring(11, 16), a.text(R.id.tv_sunrise_time))
        assertEquals(m.condition.sunSet.substring(11, 16), a.text(R.id.tv_sunset_time))
        val live = rv(a, R.id.rcv_live_index)
        // single() requires liveIndex to hold exactly one entry; the row with code 18 is renamed,
        // and every other row keeps its served name.
        assertEquals(m.liveIndex.values.single().map { if (it.code == 18) "空气污染指数" else it.name },
            (0 until live.adapter!!.itemCount).map { live.row(it, R.id.tv_name) })
        // The range of row 0 comes from f[0], the yesterday entry.
        dayList(a, listOf("昨天", "今天", WTDateUtils.getWeek(f[2].predictDate)), range(0, "~"), 15)
    }

    @Test
    fun noCityAndUnknownPlacePanels() {
        // With no saved city the panel invites adding one and offers no retry button.
        var a = home("", "", "", null)
        assertEquals("点击左上角添加城市吧～", a.text(R.id.tv_net_error))
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_try_again).visibility)
        // For a place the service cannot find, the page shows the generic service error with a
        // retry button and a toast naming the province and city.
        a = home("广东省", "珠海市", "", "440400")
        assertEquals("服务异常，请稍后重试", a.text(R.id.tv_net_error))
        assertEquals("未找到地区：广东省 珠海市", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_try_again).visibility)
    }

    @Test
    fun noNetworkPanelThenRetry() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The original network info is kept so that it can be restored before the retry.
        val net = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        val a = home("北京市", "北京市", "", "110100")
        assertEquals("当前网络不可用 试试看刷新页面", a.text(R.id.tv_net_error))
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_try_again).visibility)
        shadowOf(cm).setActiveNetworkInfo(net)
        // Retry loads again, and once a temperature shows the error panel must be gone.
        a.findViewById<View>(R.id.tv_try_again).performClick()
        waitFor("the weather") { a.text(R.id.tv_city_weather_tem).isNotEmpty() }
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_net_error).visibility)
    }

    @Test
    fun pullToRefreshRequestsAgainAndCloses() {
        val a = home("北京市", "北京市", "", "110100")
        val model = (a.supportFragmentManager.fragments[0].childFragmentManager.fragments[0] as HomeCityWeatherFragment).mViewModel
        // Clearing the LiveData lets the wait below tell a fresh response from the one already
        // loaded.
        model.weatherLiveData.value = null
        val layout = a.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        assertTrue(layout.autoRefresh())
        waitFor("the weather again") { model.weatherLiveData.value is Weather }
        // Right after the data arrives the header is still refreshing; within another 2.5 s of
        // clock it must be back to None.
        assertEquals(RefreshState.Refreshing, layout.state)
        idle(2500)
        assertEquals(RefreshState.None, layout.state)
    }

    @Test
    fun liveIndexDialog() {
        val a = home("北京市", "北京市", "", "110100")
        val live = rv(a, R.id.rcv_live_index)
        // Row 2 is tapped, so at least three indices must be laid out.
        live.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is LiveIndexDialog && dialog.isShowing)
        // The dialog shows the tapped row's name as its title and the row's content as its status.
        assertEquals(live.row(2, R.id.tv_name), dialog.findViewById<TextView>(R.id.tv_live_name).text.toString())
        assertEquals(live.row(2, R.id.tv_content), dialog.findViewById<TextView>(R.id.tv_live_status).text.toString())
    }

    /** Binds items to a laid-out list, as the page does. */
    private fun <T> bound(adapter: BaseQuickAdapter<T, BaseViewHolder>, items: List<T>) =
        RecyclerView(RuntimeEnvironment.getApplication()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            // Items are copied because setNewInstance takes a MutableList.
            adapter.setNewInstance(items.toMutableList())
            // A fixed 1000×5000 size with an explicit measure and layout gives each row a view
            // holder; without them findViewHolderForAdapterPosition returns null.
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1000, 5000)
        }

    /**
     * An alpha below 1 marks a dimmed row.
     */
    private fun alpha(rv: RecyclerView, i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView.alpha

    @Test
    fun hourRowsMarkNow() {
        // Wraps an hour into 00 to 23 with two digits: -1 gives 23 and 24 gives 00.
        fun hh(h: Int) = "%02d".format((h + 24) % 24)
        // Builds an hourly list of the given type from hour strings and reads each row's label,
        // adding " dim" when its alpha is below 1.
        fun times(type: Int, vararg hours: String) =
            bound(Weather24HourAdapter(), hours.map { Weather24HBean().apply { time = it; this.type = type } })
                .let { rv -> hours.indices.map { rv.row(it, R.id.tv_time) + if (alpha(rv, it) < 1f) " dim" else "" } }
        var now: Int
        var shown: List<String>
        do { // again if the hour turned meanwhile
            now = hour().toInt()
            // Type 1 labels the current hour 现在 and later hours HH时, and a list that does not
            // start at now has no 现在 row; type 2 also shows a past hour, dimmed, and that label is
            // built without hh so it echoes the value as given.
            shown = times(1, hh(now), hh(now + 1)) + times(1, hh(now + 1)) + times(2, "${now - 1}", hh(now), hh(now + 1))
        } while (now != hour().toInt())
        val next = "${hh(now + 1)}时"
        assertEquals(listOf("现在", next, next, "${now - 1}时 dim", "现在", next), shown)
    }

    @Test
    fun dayRowsMarkTodayAndYesterday() {
        // Three days share tempDay 12 and tempNight 20, and only the first lacks an air level.
        fun days(type: Int) = bound(Weather15DayAdapter(), (1..3).map {
            Weather15DayBean().apply { time = "2024-06-0$it"; weekDay = "周$it"; tempDay = 12; tempNight = 20; this.type = type; airLevel = if (it == 1) null else "良" }
        })
        val hf = days(1)
        val moji = days(2)
        // Type 1 calls the first day 今天; type 2 calls the first 昨天 and the second 今天; every other
        // row keeps its weekDay.
        assertEquals(listOf("今天", "周2", "周3"), (0..2).map { hf.row(it, R.id.tv_week) })
        assertEquals(listOf("昨天", "今天", "周3"), (0..2).map { moji.row(it, R.id.tv_week) })
        // Only the yesterday row of type 2 is dimmed, to half alpha.
        assertEquals(listOf(0.5f, 1f, 1f), (0..2).map { alpha(moji, it) })
        assertEquals("12~20°", hf.row(0, R.id.tv_temp_range))
        // A null airLevel hides the air block, while a set one is shown as it is.
        assertEquals(View.GONE, hf.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ll_aqi).visibility)
        assertEquals("良", hf.row(1, R.id.tv_aqi))
    }

    @Test
    fun weatherIconMaps() {
        // Codes outside the mapped sets, here 0 and 99 for hf and 99 for moji, fall back to the
        // cloudy icon.
        mapOf(1 to R.drawable.ic_weather_sunny, 33 to R.drawable.ic_weather_sunny, 7 to R.drawable.ic_weather_cloudy,
            8 to R.drawable.ic_weather_overcast, 13 to R.drawable.ic_weather_shower, 18 to R.drawable.ic_weather_rain,
            22 to R.drawable.ic_weather_snow, 0 to R.drawable.ic_weather_cloudy, 99 to R.drawable.ic_weather_cloudy)
            .forEach { (code, icon) -> assertEquals("hf $code", icon, WeatherTools.getHFWeatherIcon(code)) }
        mapOf(0 to R.drawable.ic_weather_sunny, 30 to R.drawable.ic_weather_sunny, 2 to R.drawable.ic_weather_overcast,
            3 to R.drawable.ic_weather_shower, 8 to R.drawable.ic_weather_rain, 14 to R.drawable.ic_weather_snow,
            18 to R.drawable.ic_weather_fog, 99 to R.drawable.ic_weather_cloudy)
            .forEach { (code, icon) -> assertEquals("moji $code", icon, WeatherTools.getMojiWeatherIcon(code)) }
    }

    @Test
    fun windLevelAtBeaufortEdges() {
        // Each pair sits at a Beaufort boundary in km/h: 5 is still level 1 while 6 is level 2,
        // and everything from 118 up stays at 12.
        mapOf(0 to 0, 1 to 1, 5 to 1, 6 to 2, 11 to 2, 12 to 3, 19 to 3, 20 to 4, 38 to 5, 39 to 6, 61 to 7, 62 to 8,
            117 to 11, 118 to 12, 200 to 12).forEach { (speed, level) -> assertEquals("$speed km/h", level, getWindLevel(speed)) }
    }

    @Test
    fun isDayBySunriseAndSunset() {
        val p = "yyyy-MM-dd HH:mm:ss"
        // Sunrise counts as day and sunset as night, so 05:00:00 is day and 19:30:00 is night; a
        // time on the next day is judged by its time of day alone, so noon is day and 01:00 is
        // night.
        fun day(t: String) = WeatherTools.isDay("2024-06-01 05:00:00", "2024-06-01 19:30:00", t, p)
        assertEquals(listOf(false, true, true, false, true, false),
            listOf("2024-06-01 04:59:59", "2024-06-01 05:00:00", "2024-06-01 19:29:59", "2024-06-01 19:30:00",
                "2024-06-02 12:00:00", "2024-06-02 01:00:00").map { day(it) })
    }
}
