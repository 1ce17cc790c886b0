/*
 * Shows air quality for the current place from whichever provider's data actionStart handed over:
 * the current AQI with its band, six pollutant tiles, an hourly AQI strip and health rows. Each
 * section uses the hf data when present and the moji data otherwise. mojiHours spreads moji's
 * daily AQI into hourly points. initData reads everything from the companion fields, so
 * actionStart must set them before the activity starts.
 */
package com.cytaria.weather.realtime.ui.air

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.adapter.HealthParameterAdapter
import com.cytaria.weather.realtime.adapter.QualityParameterAdapter
import com.cytaria.weather.realtime.adapter.TwoFourHourAdapter
import com.cytaria.weather.realtime.bean.HealthBean
import com.cytaria.weather.realtime.bean.QualityParameterBean
import com.cytaria.weather.realtime.bean.weather.HFAirquality1dayBean
import com.cytaria.weather.realtime.bean.weather.HFAirqualityBean
import com.cytaria.weather.realtime.bean.weather.HFIndicesBean
import com.cytaria.weather.realtime.bean.weather.MojiAqiBean
import com.cytaria.weather.realtime.bean.weather.MojiAqiForecastBean
import com.cytaria.weather.realtime.bean.weather.MojiLiveIndexBean
import com.cytaria.weather.realtime.ui.base.BaseActivity
import com.cytaria.weather.realtime.util.WTDateUtils
import com.cytaria.weather.realtime.util.WTStatusBarUtil
import com.cytaria.weather.realtime.util.WeatherTools
import java.util.Date

/**
 * 空气质量页面
 */
class AirQualityActivity : BaseActivity() {
    /**
     * These fields keep their values after the page closes, until the next actionStart overwrites
     * them. Starting the activity with a plain Intent shows whatever they last held.
     */
    companion object {
        // Handed over by actionStart like HourYJDetailActivity's list; only the shown provider's data is set
        private var hfAQI: HFAirqualityBean? = null
        private var mojiAQI: MojiAqiBean? = null
        private var hfAirquality1day: List<HFAirquality1dayBean>? = null
        private var mojiAqiForecast: List<MojiAqiForecastBean>? = null
        private var hfIndices: List<HFIndicesBean>? = null
        private var mojiLiveIndex: Map<String, List<MojiLiveIndexBean>>? = null

        fun actionStart(
            activity: Activity,
            hfAQI: HFAirqualityBean?,
            mojiAQI: MojiAqiBean?,
            hfAirquality1day: List<HFAirquality1dayBean>?,
            mojiAqiForecast: List<MojiAqiForecastBean>?,
            hfIndices: List<HFIndicesBean>?,
            mojiLiveIndex: Map<String, List<MojiLiveIndexBean>>?
        ) {
            this.hfAQI = hfAQI
            this.mojiAQI = mojiAQI
            this.hfAirquality1day = hfAirquality1day
            this.mojiAqiForecast = mojiAqiForecast
            this.hfIndices = hfIndices
            this.mojiLiveIndex = mojiLiveIndex
            // The fields are assigned before startActivity because initData reads them during the
            // new activity's onCreate.
            activity.startActivity(Intent(activity, AirQualityActivity::class.java))
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_air_quality

    override fun initView(savedInstanceState: Bundle?) {
        WTStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_air_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_aqi_level).setOnClickListener {
            startActivity(Intent(this, WTAQIIndexActivity::class.java))
        }
    }

    override fun initData() {
        // The hf index wins. Otherwise the moji value text is parsed, and text that is not a whole
        // number leaves aqi null, which skips the headline and band: "57" gives 57, while "57.5"
        // gives null.
        val aqi = hfAQI?.index ?: mojiAQI?.value?.toIntOrNull()
        if (aqi != null) {
            findViewById<TextView>(R.id.tv_aqi).text = aqi.toString()
            val tvBand = findViewById<TextView>(R.id.tv_aqi_band)
            // One AQI value picks the band's text, background and colour, so all three always
            // agree.
            tvBand.text = WeatherTools.getAirQualityText(aqi)
            tvBand.setBackgroundResource(WeatherTools.getAqiIndexBg(aqi))
            tvBand.setTextColor(WeatherTools.getAqiIndexColor(aqi))
        }

        // PM2.5, PM10, O3, NO2, SO2, CO in this order
        val values = hfAQI?.let { listOf(it.pm25, it.pm10, it.o3, it.no2, it.so2, it.co) }
            ?: mojiAQI?.let { m ->
                listOf(m.pm25, m.pm10, m.o3, m.no2, m.so2, m.co).map { it?.toIntOrNull() ?: 0 }
            } ?: emptyList()
        // values holds six readings in the order of names when either provider has data, and none
        // otherwise. Moji readings that are null or not whole numbers count as 0 and are rated as
        // 0.
        val names = arrayOf("PM2.5", "PM10", "O₃", "NO₂", "SO₂", "CO")
        val types = arrayOf("细颗粒物", "可吸入颗粒物", "臭氧", "二氧化氮", "二氧化硫", "一氧化碳")
        val qualityAdapter = QualityParameterAdapter()
        val rcvQuality = findViewById<RecyclerView>(R.id.rcv_quality_parameter)
        // Three columns lay the six tiles out in two rows.
        rcvQuality.layoutManager = GridLayoutManager(this, 3)
        rcvQuality.adapter = qualityAdapter
        // names[i] and types[i] pair with values by index, so all three must keep the same
        // pollutant order. An empty values list gives no tiles.
        qualityAdapter.setNewInstance(values.mapIndexed { i, v ->
            QualityParameterBean(names[i], types[i], v, WeatherTools.getAirQualityText(v))
        }.toMutableList())

        // The hf hourly list is used as given. Only without it are the moji daily figures turned
        // into hourly points, with the current AQI as the newest point.
        val hours = hfAirquality1day ?: mojiAqiForecast?.let { mojiHours(it, aqi) }
        val twoFourHourAdapter = TwoFourHourAdapter()
        val rcvHour = findViewById<RecyclerView>(R.id.rcv_two_four_hour)
        rcvHour.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rcvHour.adapter = twoFourHourAdapter
        twoFourHourAdapter.setNewInstance(hours?.toMutableList())
        // The list ends at "现在"
        rcvHour.scrollToPosition(twoFourHourAdapter.data.size - 1)

        // Moji life indices are looked up by today's date in yyyy-MM-dd form. With no entry under
        // that key, or no data at all, no health rows are given.
        val today = WTDateUtils.dateToStr(Date(), "yyyy-MM-dd")
        // hf rows take name and category, moji rows take name and status, and all rows share the
        // same icon.
        val health = hfIndices?.map { HealthBean(it.name, it.category, R.drawable.ic_air_health) }
            ?: mojiLiveIndex?.get(today)?.map { HealthBean(it.name, it.status, R.drawable.ic_air_health) }
        val healthAdapter = HealthParameterAdapter()
        val rcvHealth = findViewById<RecyclerView>(R.id.rcv_health)
        rcvHealth.layoutManager = LinearLayoutManager(this)
        rcvHealth.adapter = healthAdapter
        healthAdapter.setNewInstance(health?.toMutableList())
    }

    /**
     * Moji has daily AQI only: each of the last 24 hours takes its day's value, and "现在" the current AQI.
     */
    private fun mojiHours(forecast: List<MojiAqiForecastBean>, aqi: Int?): List<HFAirquality1dayBean> {
        val now = System.currentTimeMillis()
        // h runs from 23 down to 0, so the list goes oldest first and ends at the current hour. At
        // 01:30 on the 2nd, h = 23 is 02:30 on the 1st and takes the 1st's value, and only h = 1
        // and h = 0 fall on the 2nd. An hour whose date has no forecast entry is dropped, so the
        // list can be shorter than 24.
        return (23 downTo 0).mapNotNull { h ->
            val time = Date(now - h * 3600_000L)
            val day = WTDateUtils.dateToStr(time, "yyyy-MM-dd")
            forecast.firstOrNull { it.date == day }?.let {
                HFAirquality1dayBean().apply {
                    // The date carries the time and zone offset (XXX), not just the day, so each
                    // point keeps its own hour.
                    date = WTDateUtils.dateToStr(time, "yyyy-MM-dd'T'HH:mm:ssXXX")
                    // Only the newest point uses the live AQI. If that AQI is null, the newest
                    // point also keeps the day's value.
                    index = if (h == 0 && aqi != null) aqi else it.value
                }
            }
        }
    }
}
