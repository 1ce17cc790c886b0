/*
 * Turns provider weather data into what the screens show: icon drawables for the "hf" and "moji"
 * weather codes, AQI band names, colours and backgrounds, wind text, and a day-or-night test. The
 * three AQI tables share one order, and every lookup indexes them by band level minus one.
 * getWindLevel counts the speed thresholds reached, so 15 km/h passes 1, 6 and 12 and gives 3.
 * setDesktopWeather gathers one Weather into a DesktopWeatherBean and saves it as JSON in MMKV.
 */
package com.cytaria.weather.realtime.util

import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.bean.ConditionBean
import com.cytaria.weather.realtime.bean.DesktopWeatherBean
import com.cytaria.weather.realtime.bean.ForecastBean
import com.cytaria.weather.realtime.bean.weather.Weather
import com.google.gson.Gson

/** The AQI bands, level 1 to 6. */
internal val AQI_BANDS = arrayOf("优", "良", "轻度污染", "中度污染", "重度污染", "严重污染")
/** Each band's text colour; it reads on white and on the band's own background. */
internal val AQI_COLORS = intArrayOf(
    0xFF1E9E3A.toInt(), 0xFFA67C00.toInt(), 0xFFE06C00.toInt(),
    0xFFD62828.toInt(), 0xFF8E24AA.toInt(), 0xFF7E0023.toInt()
)
/**
 * Background drawables in AQI_BANDS order.
 */
internal val AQI_BGS = intArrayOf(
    R.drawable.wt_shape_aqi_index_bg_1, R.drawable.wt_shape_aqi_index_bg_2, R.drawable.wt_shape_aqi_index_bg_3,
    R.drawable.wt_shape_aqi_index_bg_4, R.drawable.wt_shape_aqi_index_bg_5, R.drawable.wt_shape_aqi_index_bg_6
)

/** A band level's slot in the tables above. */
internal fun aqiSlot(level: Int) = (level - 1).coerceIn(0, AQI_BANDS.size - 1)

/**
 * The level (1 优 .. 6 严重污染) of a band name; the aircolor.ext.ext extensions take it.
 */
fun getAqiIndexBg(band: String?): Int = AQI_BANDS.indexOf(band) + 1

/** The same band level as getAqiIndexBg. */
fun getAqiIndexColor(band: String?): Int = getAqiIndexBg(band)

/**
 * Beaufort level of a wind speed in km/h.
 */
fun getWindLevel(speed: Int): Int =
    intArrayOf(1, 6, 12, 20, 29, 39, 50, 62, 75, 89, 103, 118).count { speed >= it }

object WeatherTools {
    /**
     * The MMKV key that setDesktopWeather overwrites on every call.
     */
    private const val DESKTOP_WEATHER = "desktop_weather"
    /**
     * Other codes pass through getWindDir unchanged, so "NNE" is shown as is.
     */
    private val windDirs = mapOf(
        "N" to "北", "NE" to "东北", "E" to "东", "SE" to "东南",
        "S" to "南", "SW" to "西南", "W" to "西", "NW" to "西北"
    )

    /** Icon of an hf weather code (1-44). */
    fun getHFWeatherIcon(code: Int): Int = when (code) {
        // Codes not listed, such as 0, 9, 10, 27 and 28, fall to the cloudy icon.
        1, 2, 30, 33, 34 -> R.drawable.ic_weather_sunny
        3, 4, 35, 36 -> R.drawable.ic_weather_partly_cloudy
        5, 37 -> R.drawable.ic_weather_haze
        6, 7, 38 -> R.drawable.ic_weather_cloudy
        8, 31 -> R.drawable.ic_weather_overcast
        11 -> R.drawable.ic_weather_fog
        12, 13, 14, 39, 40 -> R.drawable.ic_weather_shower
        15, 16, 17, 41, 42 -> R.drawable.ic_weather_thunder
        18 -> R.drawable.ic_weather_rain
        19, 20, 21, 22, 23, 43, 44 -> R.drawable.ic_weather_snow
        24, 25, 26, 29 -> R.drawable.ic_weather_sleet
        32 -> R.drawable.ic_weather_wind
        else -> R.drawable.ic_weather_cloudy
    }

    /** Icon of a moji weather code. */
    fun getMojiWeatherIcon(code: Int): Int = when (code) {
        // Codes not listed, such as 37 to 44, 47 to 52 and anything above 53, show the cloudy
        // icon.
        0, 30 -> R.drawable.ic_weather_sunny
        1, 31 -> R.drawable.ic_weather_partly_cloudy
        2 -> R.drawable.ic_weather_overcast
        3, 33 -> R.drawable.ic_weather_shower
        4, 5 -> R.drawable.ic_weather_thunder
        6, 19 -> R.drawable.ic_weather_sleet
        in 7..12, in 21..25 -> R.drawable.ic_weather_rain
        in 13..17, in 26..28, 34 -> R.drawable.ic_weather_snow
        18, 32, 35, 36 -> R.drawable.ic_weather_fog
        20, 29 -> R.drawable.ic_weather_dust
        45, 46, 53 -> R.drawable.ic_weather_haze
        else -> R.drawable.ic_weather_cloudy
    }

    /**
     * Upper bounds are inclusive: 50 is level 1, 51 is level 2, and 301 and above are level 6.
     * Negative indexes count as level 1.
     */
    private fun aqiLevel(index: Int): Int = when {
        index <= 50 -> 1
        index <= 100 -> 2
        index <= 150 -> 3
        index <= 200 -> 4
        index <= 300 -> 5
        else -> 6
    }

    /**
     * 120 gives level 3, 轻度污染; with type 1 this becomes 轻度, while 优 and 良 stay as they are.
     */
    fun getAirQualityText(index: Int): String = AQI_BANDS[aqiLevel(index) - 1]

    /** Type 1 is the short form (轻度, 中度, ...). */
    fun getAirQualityText(index: Int, type: Int): String =
        if (type == 1) getAirQualityText(index).removeSuffix("污染") else getAirQualityText(index)

    fun getAqiIndexBg(index: Int): Int = AQI_BGS[aqiLevel(index) - 1]

    /**
     * Both lookups go through aqiLevel, so 160 gets level 4's background and colour.
     */
    fun getAqiIndexColor(index: Int): Int = AQI_COLORS[aqiLevel(index) - 1]

    /**
     * An unknown band name becomes level 0, which aqiSlot clamps to the first slot, so it gets the
     * 优 colour; the top-level getAqiIndexBg returns that raw 0 instead.
     */
    fun getAqiIndexColor(band: String): Int = AQI_COLORS[aqiSlot(AQI_BANDS.indexOf(band) + 1)]

    /** Text of a moji wind direction code (N, NE, E, SE, S, SW, W, NW). */
    fun getWindDir(code: String?): String = windDirs[code] ?: code ?: ""

    /** Whether time's time of day lies between sunRise and sunSet (all read with pattern). */
    fun isDay(sunRise: String?, sunSet: String?, time: String?, pattern: String): Boolean {
        // Each value is parsed with pattern and reformatted as HH:mm:ss. This drops the date,
        // leaving zero-padded times of day that sort correctly as strings.
        val (rise, set, now) = listOf(sunRise, sunSet, time)
            .map { WTDateUtils.dateToStr(WTDateUtils.strToDate(it, pattern), "HH:mm:ss") }
        // If any of the three fails to parse, the time counts as day.
        if (rise.isEmpty() || set.isEmpty() || now.isEmpty()) return true
        // Sunset itself counts as night: with HH:mm, rise 06:10, set 18:40 and time 18:40 give
        // false.
        return now >= rise && now < set
    }

    /**
     * Stores the current conditions and the daily forecast as JSON for the desktop widget.
     */
    fun setDesktopWeather(weather: Weather, placeName: String?, isLocation: Boolean) {
        val condition = ConditionBean()
        condition.address = placeName
        condition.isLocation = isLocation
        val bean = DesktopWeatherBean()
        // For any other provider, or a null data block, the forecast stays unset and the condition
        // holds only the place and the location flag.
        when (weather.weatherProvider) {
            "hf" -> weather.hfData?.let { hf ->
                hf.currentconditions?.firstOrNull()?.let {
                    // Only the first current-conditions entry is read.
                    condition.weatherIcon = getHFWeatherIcon(it.weatherIcon)
                    // The metric value is cut to a whole number before it becomes text.
                    condition.temp = it.temperature?.metric?.value?.toInt()?.toString()
                    condition.weatherText = it.weatherText
                    condition.time = it.localObservationDateTime
                }
                bean.forecast = hf.forecastsDaily?.dailyForecasts?.map {
                    ForecastBean().apply {
                        // A missing day icon gives 0, which maps to the cloudy fallback.
                        weatherIcon = getHFWeatherIcon(it.day?.icon ?: 0)
                        time = it.date
                        // Min and max go through (F − 32) / 1.8, the Fahrenheit-to-Celsius
                        // formula, and are truncated toward zero: 50.9 gives 10.5 and shows 10,
                        // while 31 gives −0.56 and shows 0.
                        temp = "${((it.temperature.minimum.value - 32) / 1.8).toInt()}°/" +
                                "${((it.temperature.maximum.value - 32) / 1.8).toInt()}°"
                    }
                }
            }
            "moji" -> weather.mojiData?.let { moji ->
                moji.condition?.let {
                    // A missing or non-numeric icon becomes 0, which this table maps to the sunny
                    // icon.
                    condition.weatherIcon = getMojiWeatherIcon(it.icon?.toIntOrNull() ?: 0)
                    condition.temp = it.temp
                    condition.weatherText = it.condition
                    condition.time = it.updatetime
                }
                bean.forecast = moji.forecast?.map {
                    ForecastBean().apply {
                        // Uses the daytime condition id; a missing or non-numeric one gives 0, the
                        // sunny icon here too.
                        weatherIcon = getMojiWeatherIcon(it.conditionIdDay?.toIntOrNull() ?: 0)
                        time = it.predictDate
                        // The night temperature comes first, then the day one, both used as
                        // stored.
                        temp = "${it.tempNight}°/${it.tempDay}°"
                    }
                }
            }
        }
        // The condition is attached for every provider, so the stored JSON always carries the
        // place and the location flag.
        bean.condition = condition
        WTMmkvUtil.set(DESKTOP_WEATHER, Gson().toJson(bean))
    }
}
