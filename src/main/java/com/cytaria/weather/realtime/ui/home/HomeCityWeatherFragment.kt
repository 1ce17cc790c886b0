/*
 * Builds and refreshes one city's weather page. It asks the shared WeatherViewModel for the city's
 * data, and a single LiveData observer turns each emitted value into header text, a background
 * image, air-quality labels, a 24-hour strip, a 10- or 15-day section and a life-index grid.
 * Control starts in initView, which wires clicks, pull-to-refresh and EventBus. initData then runs
 * init, which shows a no-network page, an add-city page, or sends a request through getData.
 * startObserve registers the observer once, and the observer branches on the provider string, "hf"
 * or "moji". Fields such as hfData, mojiData, weather15Day and liveIndexData keep the last
 * rendered data so later taps and dialogs can reuse it.
 */
package com.cytaria.weather.realtime.ui.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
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
import com.cytaria.weather.realtime.bean.MessageEvent
import com.cytaria.weather.realtime.bean.Weather15DayBean
import com.cytaria.weather.realtime.bean.Weather24HBean
import com.cytaria.weather.realtime.bean.weather.HFAirqualityBean
import com.cytaria.weather.realtime.bean.weather.HFDataBean
import com.cytaria.weather.realtime.bean.weather.HFIndicesBean
import com.cytaria.weather.realtime.bean.weather.MojiAqiBean
import com.cytaria.weather.realtime.bean.weather.MojiDataBean
import com.cytaria.weather.realtime.bean.weather.MojiLiveIndexBean
import com.cytaria.weather.realtime.bean.weather.Weather
import com.cytaria.weather.realtime.dialog.LiveIndexDialog
import com.cytaria.weather.realtime.dialog.LoadingDialog
import com.cytaria.weather.realtime.ui.air.AirQualityActivity
import com.cytaria.weather.realtime.ui.base.BVMFragment
import com.cytaria.weather.realtime.util.ACT
import com.cytaria.weather.realtime.util.ToastUtils
import com.cytaria.weather.realtime.util.WTCityUtils
import com.cytaria.weather.realtime.util.WTCommonUtils
import com.cytaria.weather.realtime.util.WTDateUtils
import com.cytaria.weather.realtime.util.WTRxUtils
import com.cytaria.weather.realtime.util.WTScreenUtil
import com.cytaria.weather.realtime.util.WTStatusBarUtil
import com.cytaria.weather.realtime.util.WeatherTools
import com.cytaria.weather.realtime.util.YLogUtils
import com.cytaria.weather.realtime.util.getAqiIndexBg
import com.cytaria.weather.realtime.util.getAqiIndexColor
import com.cytaria.weather.realtime.util.getWindLevel
import com.cytaria.weather.realtime.util.isInternetAvailable
import com.cytaria.weather.realtime.view.JudgeNestedScrollView
import com.cytaria.weather.realtime.view.MarqueeTextView
import com.cytaria.weather.realtime.view.Weather15DayView
import com.cytaria.weather.realtime.vm.WeatherViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import aircolor.ext.ext.setAirLevelBackground
import aircolor.ext.ext.setAirLevelColor
import aircolor.ext.ext.setAirTextColor

/**
 * Page showing the weather for one city. type takes TYPE_DEFAULT or TYPE_SELECT.
 *
 * One page per city. It renders whatever Weather value the shared view model emits and picks the
 * parsing path by provider, either "hf" or "moji".
 */
class HomeCityWeatherFragment : BVMFragment<WeatherViewModel>() {
    /**
     * Holds the two type constants and the factory. Pages are built through getInstance, so the
     * city fields are set before any view exists.
     */
    companion object {
        const val TYPE_DEFAULT = 1
        const val TYPE_SELECT = 2

        /**
         * Creates a page and copies the address parts into plain strings before the fragment is
         * attached. A null addressManagerBean gives empty strings here, and init then shows the
         * add-city page instead of requesting data; for example, getInstance(TYPE_DEFAULT) with no
         * bean never reaches getData. These strings are the exact values sent as request
         * parameters. Where a display name is needed, the code uses district, else city, else
         * province.
         */
        fun getInstance(
            type: Int,
            addressManagerBean: AdressManagerBean? = null
        ): HomeCityWeatherFragment {
            val homeFragment = HomeCityWeatherFragment()
            homeFragment.type = type
            homeFragment.addressManagerBean = addressManagerBean
            // The Elvis fallbacks keep the three strings non-null, so the request map always gets
            // a value even when one address part is missing.
            homeFragment.province = addressManagerBean?.province ?: ""
            homeFragment.city = addressManagerBean?.city ?: ""
            homeFragment.district = addressManagerBean?.district ?: ""
            return homeFragment
        }
    }

    /**
     * The saved city this page shows. updateCityWeather overwrites its type, iconId and
     * weatherRange after each render, and onEvent compares its cityId against the code of "up"
     * events.
     */
    private var addressManagerBean: AdressManagerBean? = null
    /**
     * Receives TYPE_DEFAULT or TYPE_SELECT from getInstance. It stays 0 when the fragment is
     * created any other way.
     */
    private var type: Int = 0
    /**
     * The first six entries of weather15Day, which setLess uses for the collapsed list. It is
     * rebuilt each time a daily forecast is rendered.
     */
    private var weather15DayList: MutableList<Weather15DayBean>? = null
    private var province: String = ""
    private var city: String = ""
    private var district: String = ""
    private var weather15dayAdapter: Weather15DayAdapter? = null
    /**
     * Guards startObserve so the LiveData gets only one observer per fragment instance, even if
     * startObserve runs more than once. Without it, every emission would be rendered once per
     * registration.
     */
    private var isSetObserver: Boolean = false
    /**
     * Mirrors setUserVisibleHint. getData reads it to decide whether the loading dialog may open.
     */
    private var isVisibleToUser: Boolean = false
    private var isInitView: Boolean = false
    /**
     * Set only when getData shows a dialog. It is dismissed by the observer on any emission, by
     * the catch block, by onPause while showing, and by onDestroy.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Hourly rows for the 24-hour strip. Each provider branch replaces it with a new list, fills
     * it, and then get24HourWeather hands it to a new adapter.
     */
    private var weather24h: MutableList<Weather24HBean>? = null

    /**
     * Cards for the life-index grid. They are built from hf indices filtered to today, or from the
     * moji live-index groups. The click handler reads them by position.
     */
    private var liveIndexData: MutableList<LiveIndexBean>? = null
    /**
     * The full daily forecast, 10 or 15 rows depending on provider. It drives the trend view and
     * the expanded list shown by setMore.
     */
    private var weather15Day: MutableList<Weather15DayBean>? = null
    /**
     * hfAQI and mojiAQI, like hfData and mojiData, keep the last rendered data of each provider.
     * Only the observer writes them. They are passed to AirQualityActivity and LiveIndexDialog, so
     * a provider that has not been rendered yet contributes null there.
     */
    private var hfAQI: HFAirqualityBean? = null
    private var mojiAQI: MojiAqiBean? = null
    private var hfData: HFDataBean? = null
    private var mojiData: MojiDataBean? = null
    /**
     * Set to true at the end of every rendered Weather value, except when the provider's data
     * object is null and the observer returns early. This class never sets it back to false.
     */
    var isRefresh: Boolean = false // 是否是刷新状态 false不是 true是

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility", "UseCompatLoadingForDrawables")
    override fun initView() {
        // Fresh empty lists are made on every view creation.
        weather24h = ArrayList()
        weather15Day = ArrayList()

        isInitView = true

        // Registration is checked first because initView can run again for a recreated view, and
        // onDestroyView has unregistered the old one by then. EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Pads the toolbar for the status bar. activity!! and view!! require the fragment to be
        // attached with its view created, which holds inside initView.
        WTStatusBarUtil.setPaddingSmart(activity!!, view!!.findViewById<Toolbar>(R.id.rl_info_top_bar))

        // Tapping the header air label opens the air-quality screen with both providers' stored
        // data. After a first load only one provider's fields are filled, so the screen receives
        // null for the other set.
        WTRxUtils.doubleClick(view!!.findViewById<TextView>(R.id.tv_city_weather_air), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "wxtq_kqzl")
                AirQualityActivity.actionStart(
                    requireActivity(),
                    hfAQI,
                    mojiAQI,
                    hfData?.airquality1day,
                    mojiData?.aqiForecast,
                    hfData?.indices,
                    mojiData?.liveIndex
                )
            }
        })

        // A single adapter is kept for the whole view, so setMore and setLess can swap its list
        // between all days and the first six.
        weather15dayAdapter = Weather15DayAdapter()
        view!!.findViewById<RecyclerView>(R.id.rv15Day).layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rv15Day).adapter = weather15dayAdapter

        // The trend and list tabs, like the two arrows below, only restyle views and swap adapter
        // data. None of these handlers sends a request.
        WTRxUtils.doubleClick(view!!.findViewById<AppCompatTextView>(R.id.tv_trend), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                setTrend()
            }
        })
        WTRxUtils.doubleClick(view!!.findViewById<AppCompatTextView>(R.id.tv_list), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                setList()
            }
        })
        // The down arrow expands the list to every day and the up arrow collapses it to six.
        // setMore and setLess also switch which arrow is visible.
        WTRxUtils.doubleClick(view!!.findViewById<ImageView>(R.id.iv_15day_down), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                setMore()
            }
        })
        WTRxUtils.doubleClick(view!!.findViewById<ImageView>(R.id.iv_15day_up), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                setLess()
            }
        })

        // Pull-to-refresh reruns init, which checks the network and the address again; load-more
        // does nothing. init is called here without a flag, so a pull never opens the loading
        // dialog.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {}

            override fun onRefresh(refreshlayout: RefreshLayout) {
                init()

                // Two seconds later a runnable receives the refresh layout. The delay is fixed and
                // does not wait for the request to come back.
                Handler().postDelayed(HomeCityWeatherFragmentOnRefreshRunnable(refreshlayout), 2000)
            }
        })


        // Retry passes isRefreshView = true, so unlike a pull it opens the loading dialog when
        // this page is visible.
        view!!.findViewById<TextView>(R.id.tv_try_again).setOnClickListener {
            init(isRefreshView = true)
        }

        // Hides the tab strip, the pager and rl_zx at start. onEvent calls the same method for
        // both visibility messages.
        showOrHide()

        // Back button: asks the parent HomeFragment to change with 170 dp and 0, scrolls the page
        // to its top, and calls hidden(false). The cast requires this fragment to sit inside a
        // HomeFragment; any other parent throws ClassCastException.
        view!!.findViewById<ImageView>(R.id.iv_info_back).setOnClickListener {
            (parentFragment as HomeFragment).change(WTScreenUtil.dp2px(170f), 0)
            view!!.findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).fullScroll(View.FOCUS_UP)
            (parentFragment as HomeFragment).hidden(false)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The first load passes true, so the loading dialog appears only if this is the page the
        // user sees. Pages loaded in the background stay silent.
        init(true)
    }

    /**
     * Keeps an hf index only when its date, formatted as yyyy-MM-dd, equals the device's current
     * date in the same format. An index stamped later today is kept, and one stamped for the next
     * day is dropped. The index argument is the drawable resource id for the card, not a list
     * position.
     */
    private fun addData(bean: HFIndicesBean, index: Int) {
        val dateToStr = WTDateUtils.dateToStr(
            WTDateUtils.strToDate(bean.getLocalDateTime(), "yyyy-MM-dd'T'HH:mm:ssXXX"),
            "yyyy-MM-dd"
        )
        val localDate = WTDateUtils.dateToStr(Date(), "yyyy-MM-dd")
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
     * Turns one moji live-index item into a card from its name, status and description. Unlike
     * addData there is no date filter. As there, index is the card's drawable id.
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
        // A new adapter and layout manager are attached on each call, so the horizontal strip
        // always shows whatever list weather24h currently points to.
        val weather24HourAdapter = Weather24HourAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_home_24h).layoutManager =
            LinearLayoutManager(
                requireActivity(),
                LinearLayoutManager.HORIZONTAL, false
            )
        requireView().findViewById<RecyclerView>(R.id.rv_home_24h).adapter = weather24HourAdapter
        weather24HourAdapter.setNewInstance(weather24h)
    }

    /**
     * 天气空气质量
     * @param airText 文字
     * @param airLevel  等级
     * @param airValue  值
     */
    private fun getCityWeatherAir(airText: String, airLevel: Int, airValue: Int) {
        // The label text is the raw index, for example "87". Both the text color and the
        // background come from airLevel through the aircolor extensions.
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
    private fun getData(isShowDialog: Boolean = false) {
        // The loading dialog opens only when it is requested and the page is visible, so
        // background pages load silently.
        if (isShowDialog) {
            if (isVisibleToUser) {
                // A new dialog replaces the field on each call. When a result arrives, the
                // observer dismisses whichever dialog the field holds at that moment.
                loadingDialog = LoadingDialog(requireActivity())
                loadingDialog!!.show()
            }
        }
        // Sends a form-encoded header with the three address parts; the district goes under the
        // key area. Nothing is returned here. The result is emitted through weatherLiveData, which
        // startObserve listens to.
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
        // Builds a fresh four-column grid over liveIndexData on each call, so eight cards fill two
        // rows of four.
        val liveAdapter = LiveAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).layoutManager =
            GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).adapter = liveAdapter
        liveAdapter.setNewInstance(liveIndexData)

        // A tap opens LiveIndexDialog with three things: the most specific non-empty place name
        // (district, else city, else province), the tapped card looked up by position, and both
        // providers' daily forecasts. One of the forecasts is null until that provider has been
        // rendered.
        liveAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            LiveIndexDialog(
                requireActivity(),
                when {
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
    private fun getWeatherText(weathercode: String?) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_text).text = weathercode
    }

    /**
     * 获取实时温度数据
     * @param code 温度
     */
    private fun getTem(code: String) {
        // Receives the finished string including the degree sign, for example "25°".
        requireView().findViewById<TextView>(R.id.tv_city_weather_tem).text = code
    }

    /**
     * 气象台更新时间
     * @param code 更新时间
     */
    private fun getWeatherMessageTime(code: String) {
        // Receives text already formatted by the observer as MM月dd日 HH:mm followed by 发布, built
        // from the observation or update time.
        requireView().findViewById<TextView>(R.id.tv_city_weather_message_time).text = code
    }

    /**
     * 获取新闻消息
     */
    private fun getTs(ts: String?) {
        // The marquee headline. The observer passes the first alert's text when an alert exists,
        // and otherwise the provider's daily headline or tip.
        requireView().findViewById<MarqueeTextView>(R.id.tv_headline).text = ts
    }

    /**
     * Expects a string already formatted as HH:mm. On the moji path it is called only when the
     * sunrise string is non-empty.
     */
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
        // Takes a drawable resource id produced by WeatherTools.getHFWeatherIcon or
        // getMojiWeatherIcon, not a raw provider code.
        requireView().findViewById<ImageView>(R.id.iv_today_weather)
            .setImageResource(todayWeather)
    }

    private fun getTodayWeather(todayWeatherStr: String?) {
        requireView().findViewById<TextView>(R.id.tv_today_weather).text = todayWeatherStr

    }

    private fun getTodayTem(todayTem: String) {
        requireView().findViewById<TextView>(R.id.tv_today_tem).text = todayTem
    }

    /**
     * air is the quality text from WeatherTools.getAirQualityText. aqi is the color value
     * getAqiIndexColor returns for that same text, and setAirLevelColor applies it.
     */
    private fun getTodayAir(air: String, aqi: Int) {
        requireView().findViewById<TextView>(R.id.tv_today_air).text = air
        requireView().findViewById<TextView>(R.id.tv_today_air).setAirLevelColor(aqi)
    }

    private fun getTomorrowWeatherIcon(tomorrowWeather: Int) {
        requireView().findViewById<ImageView>(R.id.iv_tomorrow_weather)
            .setImageResource(tomorrowWeather)
    }

    private fun getTomorrowWeather(tomorrowWeatherStr: String?) {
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
        // Stores three things on the saved city: the provider marker (1 for hf, 2 for moji), the
        // current weather icon code passed in as airLevel, and the range text. It then persists
        // the city through WTCityUtils.updateCityBean. With no city set, all three assignments are
        // skipped without error. Example: an hf minimum of 59°F and maximum of 77°F arrive as
        // "15°～25°".
        addressManagerBean?.type = declareType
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
    private fun init(isRefreshView: Boolean = false) {
        // The checks run in order, and no network wins over a missing city: an offline device with
        // no city sees the no-network page. Content is shown and a request sent only when both
        // checks pass.
        if (!isInternetAvailable()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error)
                .setBackgroundResource(R.mipmap.bg_no_network)
            requireView().findViewById<ImageView>(R.id.iv_error)
                .setImageResource(R.mipmap.ic_no_network)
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
                .setBackgroundResource(R.mipmap.bg_no_city)
            requireView().findViewById<ImageView>(R.id.iv_error)
                .setImageResource(R.mipmap.ic_no_city)
            requireView().findViewById<TextView>(R.id.tv_net_error).text = "点击左上角添加城市吧～"
            // The add-city page hides the retry button. The other two states show it.
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.GONE

        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
            // isRefreshView only controls the loading dialog. Pull and retry send the same
            // request.
            getData(isRefreshView)
        }
    }

    /**
     * Sets all three views to GONE every time. It has no branch that shows them.
     */
    private fun showOrHide() {
        requireView().findViewById<TabLayout>(R.id.magic_indicator).visibility = View.GONE
        requireView().findViewById<ViewPager>(R.id.view_pager).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rl_zx).visibility = View.GONE
    }

    // Landscape: width difference to the content view; portrait: gap below the visible frame
    fun getNavigationBarHeight(context: Context): Int {
        // Non-activity contexts return 0, because the measurements need the activity's window.
        if (context !is Activity) {
            return 0
        }
        val defaultDisplay = context.window.windowManager.defaultDisplay
        val point = Point()
        defaultDisplay.getRealSize(point)
        val decorView = context.window.decorView
        val configuration = context.resources.configuration
        // Landscape compares the real screen width with the content view's width. Portrait
        // compares the real height with the bottom of the visible frame: a real height of 2400 and
        // a visible bottom of 2268 give 132 px. abs keeps the result non-negative whichever value
        // is larger.
        return if (Configuration.ORIENTATION_LANDSCAPE == configuration.orientation) {
            val contentView = decorView.findViewById<View>(android.R.id.content)
            Math.abs(point.x - contentView.width)
        } else {
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            Math.abs(rect.bottom - point.y)
        }
    }

    /**
     * Dismisses any dialog still open when the fragment is destroyed. onPause dismisses only a
     * dialog that is showing.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
    }

    /**
     * Unregisters from EventBus together with the view, matching the registration in initView.
     * Events sent after this no longer reach onEvent, which dereferences view!!.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * Runs on the main thread because every branch touches views. Messages with no matching case
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: MessageEvent) {

        when (s.message) {
            "visibility_gone" -> {
                showOrHide()
            }
            "visibility_visible" -> {
                showOrHide()
            }
            "top" -> {
                // The "top" message resets the page exactly as the back button does, but only when
                // the toolbar is visible.
                if (view!!.findViewById<Toolbar>(R.id.rl_info_top_bar).visibility == View.VISIBLE) {
                    (parentFragment as HomeFragment).change(WTScreenUtil.dp2px(170f), 0)
                    view!!.findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).fullScroll(View.FOCUS_UP)
                    (parentFragment as HomeFragment).hidden(false)
                }
            }
            "up" -> {
                // Compares the event's code with this page's cityId, so only the page for that
                // city scrolls. The parent cast runs before the check, so every page needs a
                // HomeFragment parent. The scroll is posted to the view's queue, so it runs after
                // the current frame's work instead of immediately.
                val fragment = parentFragment as HomeFragment
                if (s.code == addressManagerBean!!.cityId) {
                    fragment.setTrans()
                    view!!.findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).post(object : Runnable {
                        override fun run() {
                            view!!.findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).scrollTo(0, 0)
                        }
                    })
                }
            }
        }
    }

    /**
     * Dismisses only a dialog that is currently showing, so switching pages does not leave a
     * spinner over another city.
     */
    override fun onPause() {
        super.onPause()
        loadingDialog?.let {
            if (it.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    @SuppressLint("SetTextI18n")
    fun setTrend() {

        view!!.findViewById<AppCompatTextView>(R.id.tv_trend).setTextColor(resources.getColor(R.color.color_337EF9))
        view!!.findViewById<AppCompatTextView>(R.id.tv_trend).setBackgroundResource(R.drawable.bg_half_corner_org)
        view!!.findViewById<AppCompatTextView>(R.id.tv_list).setTextColor(Color.parseColor("#999999"))
        view!!.findViewById<AppCompatTextView>(R.id.tv_list).setBackgroundColor(Color.WHITE)
        view!!.findViewById<Weather15DayView>(R.id.weather15DayView).visibility = View.VISIBLE
        view!!.findViewById<RecyclerView>(R.id.rv15Day).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_home_15day_more).visibility = View.GONE
    }


    @SuppressLint("SetTextI18n")
    fun setList() {

        view!!.findViewById<AppCompatTextView>(R.id.tv_trend).setTextColor(Color.parseColor("#999999"))
        view!!.findViewById<AppCompatTextView>(R.id.tv_list).setTextColor(resources.getColor(R.color.color_337EF9))
        view!!.findViewById<AppCompatTextView>(R.id.tv_list).setBackgroundResource(R.drawable.bg_half_corner_org)
        view!!.findViewById<AppCompatTextView>(R.id.tv_trend).setBackgroundColor(Color.WHITE)
        view!!.findViewById<Weather15DayView>(R.id.weather15DayView).visibility = View.GONE
        view!!.findViewById<RecyclerView>(R.id.rv15Day).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.ll_home_15day_more).visibility = View.VISIBLE

    }

    /**
     * The collapsed list shows weather15DayList, at most six days, and makes the down arrow
     * visible. It uses the adapter created in initView and the list the observer fills.
     */
    fun setLess() {
        weather15dayAdapter!!.setNewInstance(weather15DayList)
        view!!.findViewById<ImageView>(R.id.iv_15day_up).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.iv_15day_down).visibility = View.VISIBLE
    }

    /**
     * The expanded list shows every day of weather15Day, for example all 15 moji rows, and swaps
     * to the up arrow.
     */
    fun setMore() {
        weather15dayAdapter!!.setNewInstance(weather15Day)
        view!!.findViewById<ImageView>(R.id.iv_15day_up).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.iv_15day_down).visibility = View.GONE
    }

    /**
     * The only writer of isVisibleToUser, which getData reads.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_home_city_weather
    }

    /**
     * Registers one observer, with the fragment itself as owner. Each emission first dismisses the
     * dialog. null is then ignored, an Exception value shows the service error page, and a Weather
     * value is rendered by provider. Any exception thrown while rendering falls into the catch
     * block, which shows the same error text; an example is a string that fails to parse as a
     * number.
     */
    override fun startObserve() {
        if (isSetObserver) {
            return
        }
        isSetObserver = true
        //实况天气监听
        mViewModel.weatherLiveData.observe(this,
            Observer { any ->
                try {
                    // The dialog is dismissed before anything else, so the spinner also closes for
                    // errors and null values.
                    if (loadingDialog != null) {
                        loadingDialog!!.dismiss()
                    }
                    if (any == null) return@Observer
                    // A failed request arrives as an Exception value, not a thrown one. The page
                    // switches to ll_net_error with the service-error background, icon and text,
                    // and shows retry.
                    if (any is Exception) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                            View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.ll_net_error)
                            .visibility = View.VISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.ll_net_error)
                            .setBackgroundResource(R.drawable.ic_home_background)
                        requireView().findViewById<ImageView>(R.id.iv_error)
                            .setImageResource(R.drawable.ic_ydcr_bg)
                        requireView().findViewById<TextView>(R.id.tv_net_error).setText("服务异常，请稍后重试")
                        requireView().findViewById<TextView>(R.id.tv_try_again).setVisibility(View.VISIBLE)
                    } else {
                        // A value that is neither null, an Exception nor a Weather is ignored and
                        // the page stays as it was.
                        if (any is Weather) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                                View.VISIBLE
                            requireView().findViewById<RelativeLayout>(R.id.ll_net_error)
                                .visibility = View.GONE
                            // Only the default city feeds the desktop weather. Its name is the
                            // district, else the city, else the province, and its isLocation flag
                            // is passed along.
                            if (addressManagerBean != null) {
                                if (addressManagerBean!!.isDefault) {
                                    WeatherTools.setDesktopWeather(
                                        any,
                                        if (!TextUtils.isEmpty(addressManagerBean!!.district)) addressManagerBean!!.district else if (!TextUtils.isEmpty(
                                                addressManagerBean!!.city
                                            )
                                        ) addressManagerBean!!.city else addressManagerBean!!.province,
                                        addressManagerBean!!.isLocation
                                    )
                                }
                            }
                            // Each branch sets ACT's type (0 for hf, 1 for moji) and returns early
                            // when its data object is null. An unrecognized provider string
                            // renders nothing but still reaches isRefresh = true.
                            when (any.getWeatherProvider()) {
                                "hf" -> {
                                    ACT.getInstance().setType(0)
                                    YLogUtils.e("HF天气数据空气质量" + any.getHfData()?.getAirquality()?.toString())
                                    if (any.getHfData() == null) return@Observer
                                    // hfData and hfAQI are replaced before any view is written, so
                                    // click handlers see the new data even if rendering fails
                                    // later.
                                    hfData = any.getHfData()
                                    hfAQI = hfData!!.getAirquality()
                                    // The saved city's range comes from day 0 of the daily
                                    // forecast. Each value is converted from Fahrenheit with (F -
                                    // 32) / 1.8 and then truncated toward zero by toInt: 30°F
                                    // gives -1.11, which is stored as -1°.
                                    if (hfData!!.getCurrentconditions() != null && !hfData!!.getCurrentconditions().isEmpty()) {
                                        //当前天气信息ui更新以及天气图标
                                        val icon =
                                            hfData!!.getCurrentconditions().get(0).getWeatherIcon()
                                        updateCityWeather(
                                            1,
                                            icon,
                                            ((hfData!!.getForecastsDaily().getDailyForecasts()
                                                .get(0).getTemperature().getMinimum()
                                                .getValue() - 32) / 1.8).toInt()
                                                .toString() + "°～" + ((hfData!!.getForecastsDaily()
                                                .getDailyForecasts().get(0).getTemperature()
                                                .getMaximum().getValue() - 32) / 1.8).toInt()
                                                .toString() + "°"
                                        )


                                    }
                                    // The header label shows hfAQI's index as text. Its background
                                    // and color are chosen from the quality text
                                    // WeatherTools.getAirQualityText returns for that index. The
                                    // label is hidden when no AQI came back.
                                    if (hfAQI != null) {
                                        requireView().findViewById<TextView>(R.id.tv_city_weather_air)
                                            .setVisibility(View.VISIBLE)
                                        getCityWeatherAir(
                                            hfAQI!!.getIndex().toString(),
                                            getAqiIndexBg(
                                                WeatherTools.getAirQualityText(
                                                    hfAQI!!.getIndex()
                                                )
                                            ),
                                            getAqiIndexColor(
                                                WeatherTools.getAirQualityText(
                                                    hfAQI!!.getIndex()
                                                )
                                            )
                                        )
                                    } else {
                                        requireView().findViewById<TextView>(R.id.tv_city_weather_air)
                                            .setVisibility(View.GONE)
                                    }
                                    // The headline uses the first area text of the first alert
                                    // only when both the alert list and its area list are
                                    // non-empty. Otherwise it falls back to the daily headline
                                    // text, and getTs receives null if that is missing too.
                                    if (hfData!!.getAlerts() != null && !hfData!!.getAlerts().isEmpty() && hfData!!.getAlerts()[0].getArea() != null && !hfData!!.getAlerts()[0].getArea().isEmpty()) {
                                        getTs(hfData!!.getAlerts()[0].getArea().get(0).getText())
                                    } else {
                                        getTs(hfData!!.getForecastsDaily()?.getHeadline()?.getText())
                                    }
                                    //24小时
                                    if (hfData!!.getForecastsHourly() != null && !hfData!!.getForecastsHourly().isEmpty()) {
                                        // Each hourly entry becomes one row. The row holds the
                                        // hour formatted as HH, the temperature in Celsius as an
                                        // untruncated Double (68°F gives 20.0), the wind level
                                        // from getWindLevel on the integer speed, the localized
                                        // direction, the icon, and type 1.
                                        weather24h = ArrayList()
                                        for (forecastsHourlyBean in hfData!!.getForecastsHourly()) {
                                            val weather24HBean = Weather24HBean()
                                            weather24HBean.time = WTDateUtils.dateToStr(
                                                WTDateUtils.strToDate(
                                                    forecastsHourlyBean.getDateTime(),
                                                    "yyyy-MM-dd'T'HH:mm:ssXXX"
                                                ), "HH"
                                            )
                                            weather24HBean
                                                .setTem((forecastsHourlyBean.getTemperature()
                                                    .getValue() - 32) / 1.8)
                                            weather24HBean
                                                .setWeather(forecastsHourlyBean.getIconPhrase())
                                            weather24HBean
                                                .setWindLevel(
                                                    getWindLevel(
                                                        forecastsHourlyBean.getWind().getSpeed()
                                                            .getValue().toInt()
                                                    )
                                                        .toString()
                                                )
                                            weather24HBean
                                                .setWindDirection(forecastsHourlyBean.getWind()?.getDirection()?.getLocalized())
                                            weather24HBean
                                                .setWeatherIcon(forecastsHourlyBean.getWeatherIcon())
                                            weather24HBean.setType(1)
                                            weather24h!!.add(weather24HBean)
                                        }
                                        get24HourWeather()
                                    }

                                    //15日天气预报 hf是10天预报
                                    //15日/10日天气 ui更新以及空气质量的icon和字
                                    if (hfData!!.getForecastsDaily() != null && hfData!!
                                            .getForecastsDaily()
                                            .getDailyForecasts() != null && !hfData!!.getForecastsDaily()
                                            .getDailyForecasts().isEmpty()
                                    ) {
                                        //日出日落
                                        sunRise(WTDateUtils.dateToStr(
                                            WTDateUtils.strToDate(
                                                hfData!!.getForecastsDaily().getDailyForecasts()
                                                    .get(0).getSun()?.getRise(),
                                                "yyyy-MM-dd'T'HH:mm:ssXXX"
                                            ), "HH:mm"
                                        )
                                        )
                                        // Sunrise and sunset come from day 0's sun times,
                                        // reformatted from the ISO offset string to HH:mm.
                                        sunSet(WTDateUtils.dateToStr(
                                            WTDateUtils.strToDate(
                                                hfData!!.getForecastsDaily().getDailyForecasts()
                                                    .get(0).getSun()?.getSet(),
                                                "yyyy-MM-dd'T'HH:mm:ssXXX"
                                            ), "HH:mm"
                                        )
                                        )
                                        // Today reads index 0 and tomorrow index 1 of the daily
                                        // list, using the day-part phrase for each.
                                        getTodayWeather(
                                            hfData!!.getForecastsDaily().getDailyForecasts()
                                                .get(0).getDay()?.getIconPhrase()
                                        )
                                        getTomorrowWeather(
                                            hfData!!.getForecastsDaily().getDailyForecasts()
                                                .get(1).getDay()?.getIconPhrase()
                                        )

                                        // Provider icon numbers pass through
                                        // WeatherTools.getHFWeatherIcon to become drawable ids
                                        // before they reach the ImageViews.
                                        getTodayWeatherIcon(
                                            WeatherTools.getHFWeatherIcon(
                                                hfData!!.getForecastsDaily().getDailyForecasts()
                                                    .get(0).getDay().getIcon()
                                            )
                                        )
                                        getTomorrowWeatherIcon(
                                            WeatherTools.getHFWeatherIcon(
                                                hfData!!.getForecastsDaily().getDailyForecasts()
                                                    .get(1).getDay().getIcon()
                                            )
                                        )
                                        // Shown as minimum/maximum in Celsius: 59°F and 77°F
                                        // become "15°/25°". The saved city's range uses ～ instead
                                        // of /.
                                        getTodayTem(
                                            (((hfData!!.getForecastsDaily().getDailyForecasts()
                                                .get(0).getTemperature().getMinimum()
                                                .getValue() - 32) / 1.8).toInt().toString() + "°/"
                                                    + ((hfData!!.getForecastsDaily()
                                                .getDailyForecasts().get(0).getTemperature()
                                                .getMaximum().getValue() - 32) / 1.8).toInt()
                                                .toString()) + "°"
                                        )
                                        getTomorrowTem(
                                            (((hfData!!.getForecastsDaily().getDailyForecasts()
                                                .get(1).getTemperature().getMinimum()
                                                .getValue() - 32) / 1.8).toInt()
                                                .toString() + "°/"
                                                    + ((hfData!!.getForecastsDaily()
                                                .getDailyForecasts().get(1).getTemperature()
                                                .getMaximum().getValue() - 32) / 1.8).toInt()
                                                .toString()) + "°"
                                        )
                                        // The first air-and-pollen value of day 0 sets today's air
                                        // label, and that of day 1 sets tomorrow's. For each
                                        // label, the text and its color come from the same
                                        // getAirQualityText result.
                                        if (hfData!!.getForecastsDaily().getDailyForecasts()
                                                .get(0).getAirAndPollen() != null && !hfData!!.getForecastsDaily()
                                                .getDailyForecasts().get(0).getAirAndPollen()
                                                .isEmpty()
                                        ) {
                                            getTodayAir(
                                                WeatherTools.getAirQualityText(
                                                    hfData!!.getForecastsDaily()
                                                        .getDailyForecasts()[0].getAirAndPollen()[0].getValue()
                                                ),
                                                getAqiIndexColor(
                                                    WeatherTools.getAirQualityText(
                                                        hfData!!.getForecastsDaily()
                                                            .getDailyForecasts()[0].getAirAndPollen()[0].getValue()
                                                    )
                                                )
                                            )
                                            getTomorrowAir(
                                                WeatherTools.getAirQualityText(
                                                    hfData!!.getForecastsDaily()
                                                        .getDailyForecasts()[1].getAirAndPollen()[0].getValue()
                                                ),
                                                getAqiIndexColor(
                                                    WeatherTools.getAirQualityText(
                                                        hfData!!.getForecastsDaily()
                                                            .getDailyForecasts()[1].getAirAndPollen()[0].getValue()
                                                    )
                                                )
                                            )

                                            // This block runs only when day 0 has air-and-pollen
                                            // data, because it sits inside that check. The list is
                                            // titled as a 10-day forecast. Each day is converted
                                            // to Celsius and truncated. It takes its wind level
                                            // from the day wind speed, both icons, and the air
                                            // text from its first air-and-pollen value, and it
                                            // gets type 1.
                                            weather15Day = ArrayList()
                                            requireView().findViewById<AppCompatTextView>(R.id.tv_15day_title).text =
                                                "10日预报"
                                            requireView().findViewById<TextView>(R.id.tv_15day_list_title).text =
                                                "查看10天天气"

                                            for (dailyForecastsBean in hfData!!.getForecastsDaily().getDailyForecasts()) {
                                                val weather15DayBean =
                                                    Weather15DayBean()
                                                weather15DayBean.time = dailyForecastsBean.getDate()
                                                weather15DayBean
                                                    .setWeekDay(WTDateUtils.getWeek(dailyForecastsBean.getDate()))
                                                weather15DayBean
                                                    .setWeatherText1(dailyForecastsBean.getDay()
                                                        ?.getIconPhrase())
                                                weather15DayBean
                                                    .setWeatherText2(dailyForecastsBean.getNight()
                                                        ?.getIconPhrase())
                                                weather15DayBean
                                                    .setTempDay(
                                                        ((dailyForecastsBean.getTemperature()
                                                            .getMaximum().getValue() - 32) / 1.8).toInt()
                                                    )
                                                weather15DayBean
                                                    .setTempNight(
                                                        ((dailyForecastsBean.getTemperature()
                                                            .getMinimum().getValue() - 32) / 1.8).toInt()
                                                    )
                                                weather15DayBean
                                                    .setWindLevel(
                                                        getWindLevel(
                                                            dailyForecastsBean
                                                                .getDay().getWind().getSpeed()
                                                                .getValue().toInt()
                                                        )
                                                            .toString()
                                                    )
                                                weather15DayBean
                                                    .setWindDirection(dailyForecastsBean.getDay()?.getWind()?.getDirection()?.getLocalized())
                                                weather15DayBean
                                                    .setIconDay(dailyForecastsBean.getDay().getIcon())
                                                weather15DayBean
                                                    .setIconNight(
                                                        dailyForecastsBean.getNight().getIcon()
                                                    )
                                                weather15DayBean
                                                    .setAirLevel(
                                                        WeatherTools.getAirQualityText(
                                                            dailyForecastsBean.getAirAndPollen()[0].getValue()
                                                        )
                                                    )
                                                weather15DayBean.setType(1)
                                                weather15Day!!.add(weather15DayBean)
                                            }
                                            // Keeps the first six days for the collapsed list.
                                            // With 10 days, items 0 to 5 are added and the size
                                            // test skips the rest.
                                            weather15DayList = ArrayList()
                                            for (weather15DayBean in weather15Day!!) {
                                                if (weather15DayList!!.size < 6) {
                                                    weather15DayList!!.add(weather15DayBean)
                                                }
                                            }
                                            // The trend view gets the full list and two line
                                            // colors. solveScrollConflict receives the trend view
                                            // and the list. setTrend and then setLess must run
                                            // after both lists exist; together they leave trend
                                            // mode on screen and six rows ready in the adapter.
                                            requireView().findViewById<Weather15DayView>(R.id.weather15DayView)
                                                .setList(weather15Day)
                                            requireView().findViewById<Weather15DayView>(R.id.weather15DayView)
                                                .setColor(
                                                    Color.parseColor("#FF6060"),
                                                    Color.parseColor("#52BAFF")
                                                )
                                            WTCommonUtils.solveScrollConflict(
                                                requireView().findViewById(R.id.weather15DayView),
                                                requireView().findViewById(R.id.rv15Day)
                                            )
                                            setTrend()
                                            setLess()
                                        }
                                    }
                                    // Current conditions fill in three things. They are the large
                                    // temperature, taken from the metric value and truncated. They
                                    // are the weather text and the publish time, formatted as
                                    // MM月dd日 HH:mm followed by 发布.
                                    if (hfData!!.getCurrentconditions() != null && !hfData!!.getCurrentconditions()
                                            .isEmpty()
                                    ) {
                                        //实时天气 ui更新以及天气图标
                                        getTem(
                                            hfData!!.getCurrentconditions().get(0).getTemperature()
                                                ?.getMetric()?.getValue()?.toInt().toString() + "°"
                                        )
                                        getWeatherText(hfData!!.getCurrentconditions().get(0).getWeatherText())
                                        getWeatherMessageTime(
                                            WTDateUtils.dateToStr(
                                                WTDateUtils.strToDate(
                                                    hfData!!.getCurrentconditions()
                                                        .get(0).getLocalObservationDateTime(),
                                                    "yyyy-MM-dd'T'HH:mm:ssXXX"
                                                ), "MM月dd日 HH:mm"
                                            ) + "发布"
                                        )
                                        // isDay matters only for code 8, which picks day or night
                                        // cloud art. Codes outside the listed groups, such as 9,
                                        // 10, 27 or 28, leave the previous background in place.
                                        val isDay =
                                            hfData!!.getCurrentconditions()
                                                .get(0).getIsDayTime()
                                        when (hfData!!.getCurrentconditions().get(0)
                                            .getWeatherIcon()) {
                                            1, 2, 3, 5, 30 -> requireView().findViewById<ImageView>(
                                                R.id.iv_city_weather_bg
                                            ).setImageDrawable(
                                                resources.getDrawable(
                                                    R.drawable.ic_home_sun
                                                )
                                            )

                                            4, 6, 7 -> requireView().findViewById<ImageView>(
                                                R.id.iv_city_weather_bg
                                            ).setImageDrawable(
                                                resources.getDrawable(
                                                    R.drawable.ic_home_cloudy
                                                )
                                            )

                                            8 -> if (isDay) requireView().findViewById<ImageView>(
                                                R.id.iv_city_weather_bg
                                            ).setImageDrawable(
                                                resources.getDrawable(
                                                    R.drawable.ic_home_cloudy_day
                                                )
                                            ) else requireView().findViewById<ImageView>(
                                                R.id.iv_city_weather_bg
                                            ).setImageDrawable(
                                                resources.getDrawable(
                                                    R.drawable.ic_home_cloudy_night
                                                )
                                            )

                                            11, 24, 25, 31, 32 -> requireView().findViewById<ImageView>(
                                                R.id.iv_city_weather_bg
                                            ).setImageDrawable(
                                                resources.getDrawable(
                                                    R.drawable.ic_home_fog
                                                )
                                            )

                                            12, 13, 14, 18, 26 ->

                                                requireView().findViewById<ImageView>(R.id.iv_city_weather_bg)
                                                    .setImageDrawable(
                                                        resources.getDrawable(
                                                            R.drawable.ic_home_rain
                                                        )
                                                    )

                                            15, 16, 17 -> requireView().findViewById<ImageView>(
                                                R.id.iv_city_weather_bg
                                            ).setImageDrawable(
                                                resources.getDrawable(
                                                    R.drawable.ic_home_rain_day
                                                )
                                            )

                                            19, 20, 21, 22, 23, 29 -> requireView().findViewById<ImageView>(
                                                R.id.iv_city_weather_bg
                                            ).setImageDrawable(
                                                resources.getDrawable(
                                                    R.drawable.ic_home_snow
                                                )
                                            )

                                            33, 34, 37 -> requireView().findViewById<ImageView>(
                                                R.id.iv_city_weather_bg
                                            ).setImageDrawable(
                                                resources.getDrawable(
                                                    R.drawable.ic_home_cloudy_sun
                                                )
                                            )

                                            35, 36, 38 -> requireView().findViewById<ImageView>(
                                                R.id.iv_city_weather_bg
                                            ).setImageDrawable(
                                                resources.getDrawable(
                                                    R.drawable.ic_home_cloudy_night_multiple
                                                )
                                            )

                                            39, 40 -> requireView().findViewById<ImageView>(
                                                R.id.iv_city_weather_bg
                                            ).setImageDrawable(
                                                resources.getDrawable(
                                                    R.drawable.ic_home_cloudy_sun_rain
                                                )
                                            )

                                            41, 42 -> requireView().findViewById<ImageView>(
                                                R.id.iv_city_weather_bg
                                            ).setImageDrawable(
                                                resources.getDrawable(
                                                    R.drawable.ic_home_rainfall
                                                )
                                            )

                                            43, 44 -> requireView().findViewById<ImageView>(
                                                R.id.iv_city_weather_bg
                                            ).setImageDrawable(
                                                resources.getDrawable(
                                                    R.drawable.ic_home_sun_snow
                                                )
                                            )
                                            else ->
                                            {
                                            }

                                        }
                                    }
                                    //生活指数
                                    if (hfData!!.getIndices() != null && !hfData!!.getIndices()
                                            .isEmpty()
                                    ) {
                                        // liveIndexData is rebuilt only when indices exist;
                                        // otherwise the previous cards stay. Each listed id maps
                                        // to a drawable and then passes through addData's today
                                        // filter. Ids without a case, for example 1, add nothing.
                                        liveIndexData = ArrayList()
                                        for (indicesBean in hfData!!.getIndices()) {
                                            when (indicesBean.getID()) {
                                                11 -> addData(
                                                    indicesBean,
                                                    R.drawable.ic_zwx_hf
                                                )

                                                12 -> addData(
                                                    indicesBean,
                                                    R.drawable.ic_xc_hf
                                                )

                                                13 -> addData(
                                                    indicesBean,
                                                    R.drawable.ic_hf_cy
                                                )

                                                -2 -> addData(
                                                    indicesBean,
                                                    R.drawable.ic_xjz_hf
                                                )

                                                23 -> addData(
                                                    indicesBean,
                                                    R.drawable.ic_yd_hf
                                                )

                                                25 -> addData(
                                                    indicesBean,
                                                    R.drawable.ic_xc_moji
                                                )

                                                29 -> addData(
                                                    indicesBean,
                                                    R.drawable.ic_jj_moji
                                                )

                                                40 -> addData(
                                                    indicesBean,
                                                    R.drawable.ic_sy_hf
                                                )

                                                else ->
                                                    {}
                                            }
                                        }
                                        // The grid is rebuilt once, after every hf index has been
                                        // processed.
                                        getLiveIndex()
                                    }
                                }

                                "moji" -> {
                                    // In this branch ACT gets type 1 only after the null check,
                                    // whereas the hf branch sets its type first.
                                    YLogUtils.e("MJ天气数据空气质量" + any.getMojiData()?.getAqi()?.toString())
                                    if (any.getMojiData() == null) return@Observer
                                    ACT.getInstance().setType(1)
                                    mojiData = any.getMojiData()
                                    mojiAQI = mojiData!!.getAqi()
                                    // This block treats forecast index 1 as today and index 2 as
                                    // tomorrow, and it reads temperatures as integer strings.
                                    // tempNight "18" and tempDay "27" show as "18°/27°" and are
                                    // saved as the range "18~/27°". Taking the min and max keeps
                                    // the pair ordered low to high even if the night value is
                                    // higher.
                                    if (mojiData!!.getForecast() != null && !mojiData!!.getForecast()
                                            .isEmpty()
                                    ) {
                                        //当前天气信息ui更新以及天气图标
                                        val i = mojiData!!.getCondition().getIcon()
                                            .toString().toInt()
                                        // The saved city gets provider 2 and the current
                                        // condition's icon, which is parsed to Int beforehand. A
                                        // non-numeric icon string throws, and the catch block then
                                        // shows the error page.
                                        updateCityWeather(
                                            2
                                            ,
                                            i,
                                            Math.min(
                                                Integer.parseInt(mojiData!!.getForecast()[1].getTempNight()),
                                                Integer.parseInt(mojiData!!.getForecast()[1].getTempDay())
                                            ).toString() + "~/" + Math.max(
                                                Integer.parseInt(mojiData!!.getForecast()[1].getTempNight()),
                                                Integer.parseInt(mojiData!!.getForecast()[1].getTempDay())
                                            ).toString() + "°",

                                            )

                                        getTodayWeather(mojiData!!.getForecast()[1].getConditionDay())
                                        getTomorrowWeather(mojiData!!.getForecast()[2].getConditionDay())
                                        getTodayWeatherIcon(
                                            WeatherTools.getMojiWeatherIcon(
                                                Integer.parseInt(
                                                    mojiData!!.getForecast()[1].getConditionIdDay()
                                                )
                                            )
                                        )
                                        getTomorrowWeatherIcon(
                                            WeatherTools.getMojiWeatherIcon(
                                                Integer.parseInt(
                                                    mojiData!!.getForecast()[2].getConditionIdDay()
                                                )
                                            )
                                        )
                                        getTodayTem(
                                            Math.min(
                                                Integer.parseInt(mojiData!!.getForecast()[1].getTempNight()),
                                                Integer.parseInt(mojiData!!.getForecast()[1].getTempDay())
                                            ).toString() + "°/" + Math.max(
                                                Integer.parseInt(mojiData!!.getForecast()[1].getTempNight()),
                                                Integer.parseInt(mojiData!!.getForecast()[1].getTempDay())
                                            ).toString() + "°"
                                        )
                                        getTomorrowTem(
                                            Math.min(
                                                Integer.parseInt(mojiData!!.getForecast()[2].getTempNight()),
                                                Integer.parseInt(mojiData!!.getForecast()[2].getTempDay())
                                            ).toString() + "°/" + Math.max(
                                                Integer.parseInt(mojiData!!.getForecast()[2].getTempNight()),
                                                Integer.parseInt(mojiData!!.getForecast()[2].getTempDay())
                                            ).toString() + "°"
                                        )
                                        // Air labels are shown only when at least five AQI
                                        // forecast entries exist. Indices 1 and 2 feed today and
                                        // tomorrow, matching the forecast offsets used above.
                                        if (mojiData!!.getAqiForecast() != null && mojiData!!.getAqiForecast().size >= 5) {
                                            getTodayAir(
                                                WeatherTools.getAirQualityText(
                                                    mojiData!!.getAqiForecast()[1].getValue()
                                                ),
                                                getAqiIndexColor(
                                                    WeatherTools.getAirQualityText(
                                                        mojiData!!.getAqiForecast()[1].getValue()
                                                    )
                                                )
                                            )
                                            getTomorrowAir(
                                                WeatherTools.getAirQualityText(
                                                    mojiData!!.getAqiForecast()[2].getValue()
                                                ),
                                                getAqiIndexColor(
                                                    WeatherTools.getAirQualityText(
                                                        mojiData!!.getAqiForecast()[2].getValue()
                                                    )
                                                )
                                            )
                                        } else {
                                            requireView().findViewById<TextView>(R.id.tv_today_air).visibility =
                                                View.GONE
                                            requireView().findViewById<TextView>(R.id.tv_tomorrow_air).visibility =
                                                View.GONE
                                        }
                                        // The list is titled as a 15-day forecast. Empty
                                        // temperature or icon strings become 0 instead of being
                                        // parsed. Wind level and direction are copied as given,
                                        // and rows get type 2.
                                        weather15Day = ArrayList()
                                        requireView().findViewById<AppCompatTextView>(R.id.tv_15day_title).text =
                                            "15日预报"
                                        requireView().findViewById<TextView>(R.id.tv_15day_list_title).text =
                                            "查看15天天气"
                                        for (forecastBean in mojiData!!.getForecast()) {
                                            val weather15DayBean =
                                                Weather15DayBean()
                                            weather15DayBean.time = forecastBean.getPredictDate()
                                            weather15DayBean
                                                .setWeekDay(WTDateUtils.getWeek(forecastBean.getPredictDate()))
                                            weather15DayBean
                                                .setWeatherText1(forecastBean.getConditionDay())
                                            weather15DayBean
                                                .setWeatherText2(forecastBean.getConditionNight())
                                            // An empty tempDay string becomes 0, and "-3" parses
                                            // to -3.
                                            weather15DayBean.setTempDay(
                                                if (TextUtils.isEmpty(forecastBean.getTempDay())) 0 else Integer.parseInt(
                                                    forecastBean.getTempDay()
                                                )
                                            )
                                            weather15DayBean.setTempNight(
                                                if (TextUtils.isEmpty(forecastBean.getTempNight())) 0 else Integer.parseInt(
                                                    forecastBean.getTempNight()
                                                )
                                            )
                                            weather15DayBean
                                                .setWindLevel(forecastBean.getWindLevelDay())
                                            weather15DayBean
                                                .setWindDirection(forecastBean.getWindDirDay())
                                            weather15DayBean.setIconDay(
                                                if (TextUtils.isEmpty(forecastBean.getConditionIdDay())) 0 else Integer.parseInt(
                                                    forecastBean.getConditionIdDay()
                                                )
                                            )
                                            weather15DayBean.setIconNight(
                                                if (TextUtils.isEmpty(forecastBean.getConditionIdNight())) 0 else Integer.parseInt(
                                                    forecastBean.getConditionIdNight()
                                                )
                                            )
                                            weather15DayBean.setType(2)
                                            weather15Day!!.add(weather15DayBean)
                                        }

                                        // The same first-six cut as in the hf branch: 15 rows give
                                        // a collapsed list of 6.
                                        weather15DayList = ArrayList()
                                        for (weather15DayBean in weather15Day!!) {
                                            if (weather15DayList!!.size < 6) {
                                                weather15DayList!!.add(weather15DayBean)
                                            }
                                        }

                                        requireView().findViewById<Weather15DayView>(R.id.weather15DayView)
                                            .setList(weather15Day)
                                        requireView().findViewById<Weather15DayView>(R.id.weather15DayView)
                                            .setColor(
                                                Color.parseColor("#FF6060"),
                                                Color.parseColor("#52BAFF")
                                            )
                                        // As in the hf branch, calling setTrend and then setLess
                                        // leaves the trend chart showing and six rows ready in the
                                        // list.
                                        WTCommonUtils.solveScrollConflict(
                                            requireView().findViewById(R.id.weather15DayView),
                                            requireView().findViewById(R.id.rv15Day)
                                        )
                                        setTrend()
                                        setLess()
                                    }

                                    // The AQI value is a string here, and it must parse with toInt
                                    // for the color lookup. A missing or empty value hides the
                                    // header label.
                                    if (mojiAQI != null && !TextUtils.isEmpty(mojiAQI!!.getValue())) {
                                        requireView().findViewById<TextView>(R.id.tv_city_weather_air).visibility =
                                            View.VISIBLE
                                        getCityWeatherAir(
                                            mojiAQI!!.getValue(),
                                            getAqiIndexBg(
                                                WeatherTools.getAirQualityText(
                                                    mojiAQI!!.getValue().toInt()
                                                )
                                            ),
                                            getAqiIndexColor(
                                                WeatherTools.getAirQualityText(
                                                    mojiAQI!!.getValue().toInt()
                                                )
                                            )
                                        )
                                    } else {
                                        requireView().findViewById<TextView>(R.id.tv_city_weather_air).visibility =
                                            View.GONE
                                    }
                                    // The headline uses the first alert's content, and otherwise
                                    // the current condition's tips.
                                    if (mojiData!!.getAlert() != null && !mojiData!!.getAlert()
                                            .isEmpty()
                                    ) getTs(mojiData!!.getAlert()[0].getContent()) else getTs(
                                        mojiData!!.getCondition()?.getTips()
                                    )
                                    //24小时
                                    if (mojiData!!.getHourly() != null && !mojiData!!.getHourly()
                                            .isEmpty()
                                    ) {
                                        // Each hourly item keeps its raw hour string and parses
                                        // its temperature to a Double, with an empty string giving
                                        // 0.0. Its wind direction goes through
                                        // WeatherTools.getWindDir. The icon is chosen by
                                        // WeatherTools.isDay on that hour's update time against
                                        // the condition's sunrise and sunset. When isDay returns
                                        // false, iconNight is used, so "31" stores 31.
                                        weather24h = ArrayList()
                                        for (hourlyBean in mojiData!!.getHourly()) {
                                            val weather24HBean =
                                                Weather24HBean()
                                            weather24HBean.time = hourlyBean.getHour()
                                            weather24HBean
                                                .setTem(
                                                    if (TextUtils.isEmpty(hourlyBean.getTemp())) 0.0 else hourlyBean.getTemp()
                                                        .toDouble()
                                                )
                                            weather24HBean
                                                .setWeather(hourlyBean.getCondition())
                                            weather24HBean
                                                .setWindLevel(hourlyBean.getWindlevel())
                                            weather24HBean
                                                .setWindDirection(WeatherTools.getWindDir(hourlyBean.getWindDir()))
                                            weather24HBean.setWeatherIcon(
                                                if (WeatherTools.isDay(
                                                        mojiData!!.getCondition().getSunRise(),
                                                        mojiData!!.getCondition().getSunSet(),
                                                        hourlyBean.getUpdatetime(),
                                                        "yyyy-MM-dd HH:mm:ss"
                                                    )
                                                ) (if (TextUtils.isEmpty(hourlyBean.getIconDay())) 0 else Integer.parseInt(
                                                    hourlyBean.getIconDay()
                                                )) else (if (TextUtils.isEmpty(hourlyBean.getIconNight())) 0 else Integer.parseInt(
                                                    hourlyBean.getIconNight()
                                                ))
                                            )
                                            weather24HBean.setType(2)
                                            weather24h!!.add(weather24HBean)
                                        }
                                        get24HourWeather()
                                    }

                                    //日出日落
                                    if (!TextUtils.isEmpty(if (mojiData != null) mojiData!!.getCondition()
                                            ?.getSunRise() else null)
                                    ) sunRise(
                                        WTDateUtils.dateToStr(
                                            WTDateUtils.strToDate(
                                                mojiData!!.getCondition().getSunRise(),
                                                "yyyy-MM-dd HH:mm:ss"
                                            ), "HH:mm"
                                        )
                                    )
                                    // Sunrise and sunset are set only when their strings are
                                    // non-empty. They are parsed with the yyyy-MM-dd HH:mm:ss
                                    // pattern and shown as HH:mm; otherwise the previous text
                                    // stays.
                                    if (!TextUtils.isEmpty(if (mojiData != null) mojiData!!.getCondition()
                                            ?.getSunSet() else null)
                                    ) sunSet(
                                        WTDateUtils.dateToStr(
                                            WTDateUtils.strToDate(
                                                mojiData!!.getCondition().getSunSet(),
                                                "yyyy-MM-dd HH:mm:ss"
                                            ), "HH:mm"
                                        )
                                    )
                                    //温度
                                    getTem(
                                        mojiData?.getCondition()?.getTemp() + "°"
                                    )
                                    //天气
                                    getWeatherText(
                                        if (mojiData != null) mojiData!!.getCondition()
                                            ?.getCondition() else null
                                    )
                                    //更新时间
                                    if (!TextUtils.isEmpty(if (mojiData != null) mojiData!!.getCondition()
                                            ?.getUpdatetime() else null)
                                    ) getWeatherMessageTime(
                                        WTDateUtils.dateToStr(
                                            WTDateUtils.strToDate(
                                                if (mojiData != null) mojiData!!.getCondition()
                                                    ?.getUpdatetime() else null,
                                                "yyyy-MM-dd HH:mm:ss"
                                            ), "MM月dd日 HH:mm"
                                        ) + "发布"
                                    )
                                    //更换背景
                                    if (!TextUtils.isEmpty(
                                            if (mojiData != null) mojiData!!.getCondition()
                                                ?.getIcon() else null
                                        )
                                    ) {
                                        // isDay is computed from the condition's sunrise, sunset
                                        // and update time, and the parsed icon code then picks the
                                        // background. Several groups show different art by day and
                                        // night. Codes with no case, such as 11 or 12, leave the
                                        // old background.
                                        val isDay = WeatherTools.isDay(
                                            mojiData!!.getCondition().getSunRise(),
                                            mojiData!!.getCondition().getSunSet(),
                                            mojiData!!.getCondition().getUpdatetime(),
                                            "yyyy-MM-dd HH:mm:ss"
                                        )
                                        when (
                                            Integer.parseInt(
                                                mojiData!!.getCondition().getIcon()
                                            )

                                        ) {
                                            0 -> requireView().findViewById<ImageView>(R.id.iv_city_weather_bg)
                                                .setImageDrawable(resources.getDrawable(R.drawable.ic_home_sun))
                                            1 -> requireView().findViewById<ImageView>(R.id.iv_city_weather_bg)
                                                .setImageDrawable(resources.getDrawable(R.drawable.ic_home_cloudy))
                                            2 -> if (isDay) requireView().findViewById<ImageView>(R.id.iv_city_weather_bg)
                                                .setImageDrawable(resources.getDrawable(R.drawable.ic_home_cloudy_day)) else requireView().findViewById<ImageView>(
                                                R.id.iv_city_weather_bg
                                            )
                                                .setImageDrawable(resources.getDrawable(R.drawable.ic_home_cloudy_night))
                                            3 -> requireView().findViewById<ImageView>(R.id.iv_city_weather_bg)
                                                .setImageDrawable(resources.getDrawable(R.drawable.ic_home_rain))
                                            4 -> if (isDay) requireView().findViewById<ImageView>(R.id.iv_city_weather_bg)
                                                .setImageDrawable(resources.getDrawable(R.drawable.ic_home_rain_day)) else requireView().findViewById<ImageView>(
                                                R.id.iv_city_weather_bg
                                            )
                                                .setImageDrawable(resources.getDrawable(R.drawable.ic_home_rainfall))
                                            5, 6, 14, 15, 16, 17 -> if (isDay) requireView().findViewById<ImageView>(R.id.iv_city_weather_bg)
                                                .setImageDrawable(resources.getDrawable(R.drawable.ic_home_snow)) else requireView().findViewById<ImageView>(
                                                R.id.iv_city_weather_bg
                                            )
                                                .setImageDrawable(resources.getDrawable(R.drawable.ic_home_sun_snow))
                                            7, 8, 9, 10, 19 -> if (isDay) requireView().findViewById<ImageView>(R.id.iv_city_weather_bg)
                                                .setImageDrawable(resources.getDrawable(R.drawable.ic_home_rain)) else requireView().findViewById<ImageView>(
                                                R.id.iv_city_weather_bg
                                            )
                                                .setImageDrawable(resources.getDrawable(R.drawable.ic_home_cloudy_sun_rain))
                                            13 -> requireView().findViewById<ImageView>(R.id.iv_city_weather_bg)
                                                .setImageDrawable(resources.getDrawable(R.drawable.ic_home_snow))
                                            18, 20, 29, 32, 35, 36, 45, 46 -> requireView().findViewById<ImageView>(R.id.iv_city_weather_bg)
                                                .setImageDrawable(resources.getDrawable(R.drawable.ic_home_fog))
                                            30 -> requireView().findViewById<ImageView>(R.id.iv_city_weather_bg)
                                                .setImageDrawable(resources.getDrawable(R.drawable.ic_home_cloudy_sun))
                                            31 -> requireView().findViewById<ImageView>(R.id.iv_city_weather_bg)
                                                .setImageDrawable(resources.getDrawable(R.drawable.ic_home_cloudy_night_multiple))
                                            33 -> requireView().findViewById<ImageView>(R.id.iv_city_weather_bg)
                                                .setImageDrawable(resources.getDrawable(R.drawable.ic_home_cloudy_sun_rain))
                                            34 -> requireView().findViewById<ImageView>(R.id.iv_city_weather_bg)
                                                .setImageDrawable(resources.getDrawable(R.drawable.ic_home_sun_snow))
                                        }
                                    }

                                    //生活指数
                                    if (mojiData!!.getLiveIndex() != null && !mojiData!!.getLiveIndex()
                                            .isEmpty()
                                    ) {
                                        // Each non-empty group in the live-index map starts a new
                                        // liveIndexData and calls getLiveIndex. After the loop,
                                        // the grid therefore shows the last non-empty group in the
                                        // map's iteration order.
                                        for ((_, value) in mojiData!!.getLiveIndex()) {
                                            if (!value.isEmpty()) {
                                                liveIndexData = ArrayList()
                                                for (liveIndexBean in value) {
                                                    // Codes without a case are skipped. Codes 18 and 32
                                                    // use fixed labels instead of the item's own name;
                                                    // the other listed codes go through addMojiData.
                                                    when (liveIndexBean.getCode()) {
                                                        5 -> addMojiData(
                                                            liveIndexBean,
                                                            R.drawable.ic_luro_moji
                                                        )

                                                        12 -> addMojiData(
                                                            liveIndexBean,
                                                            R.drawable.ic_xc_moji
                                                        )

                                                        14 -> addMojiData(
                                                            liveIndexBean,
                                                            R.drawable.ic_fs_moji
                                                        )

                                                        18 -> liveIndexData?.add(
                                                            LiveIndexBean(
                                                                "空气污染指数",
                                                                liveIndexBean.getStatus(),
                                                                R.drawable.icon_ljwr_moji,
                                                                liveIndexBean.getDesc()
                                                            )
                                                        )

                                                        20 -> addMojiData(
                                                            liveIndexBean,
                                                            R.drawable.ic_yd_moji
                                                        )

                                                        21 -> addMojiData(
                                                            liveIndexBean,
                                                            R.drawable.ic_fj_moji
                                                        )

                                                        26 -> addMojiData(
                                                            liveIndexBean,
                                                            R.drawable.ic_jj_moji
                                                        )

                                                        32 -> liveIndexData?.add(
                                                            LiveIndexBean(
                                                                "过敏指数",
                                                                liveIndexBean.getStatus(),
                                                                R.drawable.icon_gmzs_moji,
                                                                liveIndexBean.getDesc()
                                                            )
                                                        )
                                                    }
                                                }
                                                getLiveIndex()
                                            }
                                        }
                                    }
                                }

                                else ->
                                {}
                            }
                            // Records that a Weather result has been rendered. The early returns
                            // for missing provider data skip this line.
                            isRefresh = true
                        }
                    }
                } catch (e: Exception) {
                    // Any exception thrown while rendering lands here. The dialog closes and the
                    // error text appears. Unlike the Exception-value branch, this path leaves the
                    // ll_net_error background and the error icon as they were.
                    if (loadingDialog != null) {
                        loadingDialog!!.dismiss()
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                        View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_net_error).setText("服务异常，请稍后重试")
                    requireView().findViewById<TextView>(R.id.tv_try_again).setVisibility(View.VISIBLE)
                }
            })
    }

    /**
     * Resolved through Koin's getViewModel for this fragment. getData and startObserve reach it
     * through mViewModel.
     */
    override fun initVM(): WeatherViewModel {
        return getViewModel()
    }
}
