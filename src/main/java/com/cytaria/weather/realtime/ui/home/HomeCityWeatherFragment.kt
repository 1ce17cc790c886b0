package com.cytaria.weather.realtime.ui.home

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.tabs.TabLayout
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.adapter.LiveAdapter
import com.cytaria.weather.realtime.adapter.Weather15DayAdapter
import com.cytaria.weather.realtime.adapter.Weather24HourAdapter
import com.cytaria.weather.realtime.bean.AdressManagerBean
import com.cytaria.weather.realtime.bean.LiveIndexBean
import com.cytaria.weather.realtime.bean.Weather15DayBean
import com.cytaria.weather.realtime.bean.Weather24HBean
import com.cytaria.weather.realtime.bean.weather.HFAirqualityBean
import com.cytaria.weather.realtime.bean.weather.HFDataBean
import com.cytaria.weather.realtime.bean.weather.HFIndicesBean
import com.cytaria.weather.realtime.bean.weather.MojiAqiBean
import com.cytaria.weather.realtime.bean.weather.MojiDataBean
import com.cytaria.weather.realtime.bean.weather.MojiLiveIndexBean
import com.cytaria.weather.realtime.dialog.LiveIndexDialog
import com.cytaria.weather.realtime.dialog.LoadingDialog
import com.cytaria.weather.realtime.ui.base.BVMFragment
import com.cytaria.weather.realtime.util.ToastUtils
import com.cytaria.weather.realtime.util.WTCityUtils
import com.cytaria.weather.realtime.util.WTDateUtils
import com.cytaria.weather.realtime.util.isInternetAvailable
import com.cytaria.weather.realtime.view.MarqueeTextView
import com.cytaria.weather.realtime.vm.WeatherViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.Date

import aircolor.ext.ext.setAirLevelBackground
import aircolor.ext.ext.setAirLevelColor
import aircolor.ext.ext.setAirTextColor

/**
 * Page showing the weather for one city. type takes TYPE_DEFAULT or TYPE_SELECT.
 */
class HomeCityWeatherFragment : BVMFragment<WeatherViewModel>() {
    companion object {
        const val TYPE_DEFAULT = 1
        const val TYPE_SELECT = 2
    }

    private var addressManagerBean: AdressManagerBean? = null
    private var type: Int = 0
    private var weather15DayList: List<Weather15DayBean>? = null
    private var province: String = ""
    private var city: String = ""
    private var district: String = ""
    private var weather15dayAdapter: Weather15DayAdapter? = null
    private var isSetObserver: Boolean = false
    /**
     * Decides whether getData may show the loading dialog.
     */
    private var isVisibleToUser: Boolean = false
    private var isInitView: Boolean = false
    private var loadingDialog: LoadingDialog? = null
    private var weather24h: MutableList<Weather24HBean>? = null

    private var liveIndexData: MutableList<LiveIndexBean>? = null
    private lateinit var weather15Day: MutableList<Weather15DayBean>
    private var hfAQI: HFAirqualityBean? = null
    private var mojiAQI: MojiAqiBean? = null
    private var hfData: HFDataBean? = null
    private var mojiData: MojiDataBean? = null
    var isrefresh: Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        // Fresh empty lists are made on every view creation. weather15Day is lateinit, so it must
        // not be read before this runs.
        weather24h = ArrayList()
        weather15Day = ArrayList()
    }

    override fun initData() {
    }

    private fun addData(bean: HFIndicesBean, index: Int) {
        // Parses an ISO-8601 time with a zone offset (for example one ending in +08:00) and keeps
        // only the yyyy-MM-dd part for the day comparison below.
        val dateToStr = WTDateUtils.dateToStr(
            WTDateUtils.strToDate(bean.getLocalDateTime(), "yyyy-MM-dd'T'HH:mm:ssXXX"),
            "yyyy-MM-dd"
        )
        val localDate = WTDateUtils.dateToStr(Date(), "yyyy-MM-dd")
        // Only today's indices are kept. The entry's day must equal today's date formatted the
        // same way, so entries for other days are dropped. If liveIndexData is null, nothing is
        // added.
        if (localDate == dateToStr) {
            liveIndexData?.add(
                LiveIndexBean(
                    bean.getName(),
                    bean.getCategory(),
                    index,
                    bean.getText()
                )
            )
        }
    }

    /**
     * Unlike addData, these entries are added without any date check.
     */
    private fun addMojiData(bean: MojiLiveIndexBean, index: Int) {
        liveIndexData?.add(
            LiveIndexBean(
                bean.getName(),
                bean.getStatus(),
                index,
                bean.getDesc()
            )
        )
    }

    /**
     * 获取24小时天气数据
     */
    private fun get24HourWeather() {
        val weather24HourAdapter = Weather24HourAdapter()
        // The 24-hour forecast scrolls horizontally, one item per hour.
        requireView().findViewById<RecyclerView>(R.id.rv_home_24h).layoutManager =
            LinearLayoutManager(
                requireActivity(),
                LinearLayoutManager.HORIZONTAL, false
            )
        requireView().findViewById<RecyclerView>(R.id.rv_home_24h).adapter = weather24HourAdapter
        // The adapter shows the weather24h list; it is empty until filled.
        weather24HourAdapter.setNewInstance(weather24h)
    }

    /**
     * 天气空气质量
     * @param airText 文字
     * @param airLevel  等级
     * @param airValue  值
     */
    private fun getCityWeatherAir(airText: String, airLevel: Int, airValue: Int) {
        // The text colour and the background both follow the same air level.
        requireView().findViewById<TextView>(R.id.tv_city_weather_air).text =
            airText
        requireView().findViewById<TextView>(R.id.tv_city_weather_air)
            .setAirTextColor(airLevel)
        requireView().findViewById<TextView>(R.id.tv_city_weather_air)
            .setAirLevelBackground(airLevel)
    }

    /**
     * 获取数据
     */
    private fun getData(isShowDialog: Boolean? = false) {
        // The loading dialog opens only when it is requested and the page is visible, so
        // background pages load silently. The argument must not be null; it defaults to false.
        if (isShowDialog!!) {
            if (isVisibleToUser) {
                loadingDialog = LoadingDialog(requireActivity())
                loadingDialog!!.show()
            }
        }
        // The request is sent form-encoded. The district is sent under the key "area".
        val heads: MutableMap<String, Any> = mutableMapOf()
        heads["Content-Type"] = "application/x-www-form-urlencoded"
        val params: MutableMap<String, Any> = mutableMapOf()
        params["province"] = province
        params["city"] = city
        params["area"] = district
        mViewModel.getWeatherInfo(heads, params)
    }

    /**
     * 初始化生活指数
     */
    private fun getLiveIndex() {
        val liveAdapter = LiveAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).layoutManager =
            GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).adapter = liveAdapter
        liveAdapter.setNewInstance(liveIndexData)

        liveAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            LiveIndexDialog(
                requireActivity(),
                when {
                    // The dialog title uses the most specific non-empty place name: district, then
                    // city, then province.
                    !TextUtils.isEmpty(district) -> district
                    !TextUtils.isEmpty(city) -> city
                    else -> province
                },
                liveIndexData?.get(position),
                hfData?.getForecastsDaily()?.getDailyForecasts(),
                mojiData?.getForecast()
            )
                .show()
        })
    }

    /**
     * 获取实时天气数据
     * @param weathercode 天气
     */
    private fun getWeatherText(weathercode: String) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_text).text = weathercode
    }

    /**
     * 获取实时温度数据
     * @param code 温度
     */
    private fun getTem(code: String) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_tem).text = code
    }

    /**
     * 气象台更新时间
     * @param code 更新时间
     */
    private fun getWeatherMessageTime(code: String) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_message_time).text = code
    }

    /**
     * 获取新闻消息
     */
    private fun getTs(ts: String) {
        requireView().findViewById<MarqueeTextView>(R.id.tv_headline).text = ts
    }

    private fun sunRise(sunrise: String) {
        requireView().findViewById<TextView>(R.id.tv_sunrise_time).text = sunrise

    }

    private fun sunSet(sunset: String) {
        requireView().findViewById<TextView>(R.id.tv_sunset_time).text = sunset

    }

    /**
     * 今天天气图标
     */
    private fun getTodayWeatherIcon(todayWeather: Int) {
        requireView().findViewById<ImageView>(R.id.iv_today_weather)
            .setImageResource(todayWeather)
    }

    private fun getTodayWeather(todayWeatherStr: String) {
        requireView().findViewById<TextView>(R.id.tv_today_weather).text = todayWeatherStr

    }

    private fun getTodayTem(todayTem: String) {
        requireView().findViewById<TextView>(R.id.tv_today_tem).text = todayTem
    }

    private fun getTodayAir(air: String, aqi: Int) {
        // The label colour follows the aqi value.
        requireView().findViewById<TextView>(R.id.tv_today_air).text = air
        requireView().findViewById<TextView>(R.id.tv_today_air).setAirLevelColor(aqi)
    }

    private fun getTomorrowWeatherIcon(tomorrowWeather: Int) {
        requireView().findViewById<ImageView>(R.id.iv_tomorrow_weather)
            .setImageResource(tomorrowWeather)
    }

    private fun getTomorrowWeather(tomorrowWeatherStr: String) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_weather).text = tomorrowWeatherStr
    }

    private fun getTomorrowTem(tomorrowTem: String) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_tem).text = tomorrowTem
    }

    private fun getTomorrowAir(air: String, aqi: Int) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_air).text = air
        requireView().findViewById<TextView>(R.id.tv_tomorrow_air).setAirLevelColor(aqi)
    }

    //更新城市天气
    private fun updateCityWeather(declareType: Int, airLevel: Int, weatherRange: String) {
        // The fields are written onto the bean first, then the bean is saved. When
        // addressManagerBean is null, nothing is changed or saved.
        addressManagerBean?.type = declareType
        // iconId is set to the air level passed in.
        addressManagerBean?.iconId = airLevel
        addressManagerBean?.weatherRange = weatherRange
        addressManagerBean?.let {
            WTCityUtils.updateCityBean(
                it,
                false
            )
        }
    }

    /**
     * 初始化天气
     */
    private fun init(isRefreshView: Boolean? = false) {
        // The checks run in this order: no network wins over a missing city, and data is requested
        // only when both pass. Both error states reuse the same panel with a different background,
        // icon and text.
        if (!isInternetAvailable()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error)
                .setBackgroundResource(2131558584)
            requireView().findViewById<ImageView>(R.id.iv_error)
                .setImageResource(2131558602)
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_net_error).text = "当前网络不可用 试试看刷新页面"

            ToastUtils.showLong("网络不可用")
        } else if (addressManagerBean == null) {
            //显示添加城市
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error)
                .setBackgroundResource(2131558598)
            requireView().findViewById<ImageView>(R.id.iv_error)
                .setImageResource(2131558601)
            requireView().findViewById<TextView>(R.id.tv_net_error).text = "点击左上角添加城市吧～"
            // With no city there is nothing to retry, so the retry text is hidden.
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.GONE

        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
            // The no-city branch hides the retry text, so it is shown again here before loading.
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
            getData(isRefreshView)
        }
    }

    private fun showOrHide() {
        // Hides the tab strip, the pager and rl_zx together.
        requireView().findViewById<TabLayout>(R.id.magic_indicator).visibility = View.GONE
        requireView().findViewById<ViewPager>(R.id.view_pager).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rl_zx).visibility = View.GONE
    }

}
