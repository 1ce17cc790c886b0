package com.cytaria.weather.realtime.ui.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.adapter.Weather15DayAdapter
import com.cytaria.weather.realtime.bean.AdressManagerBean
import com.cytaria.weather.realtime.bean.MessageEvent
import com.cytaria.weather.realtime.bean.Weather15DayBean
import com.cytaria.weather.realtime.bean.weather.HFAirqualityBean
import com.cytaria.weather.realtime.bean.weather.HFDataBean
import com.cytaria.weather.realtime.bean.weather.MojiAqiBean
import com.cytaria.weather.realtime.bean.weather.MojiDataBean
import com.cytaria.weather.realtime.dialog.LoadingDialog
import com.cytaria.weather.realtime.ui.air.AirQualityActivity
import com.cytaria.weather.realtime.ui.base.BVMFragment
import com.cytaria.weather.realtime.util.WTRxUtils
import com.cytaria.weather.realtime.util.WTScreenUtil
import com.cytaria.weather.realtime.util.WTStatusBarUtil
import com.cytaria.weather.realtime.view.JudgeNestedScrollView
import com.cytaria.weather.realtime.view.Weather15DayView
import com.cytaria.weather.realtime.vm.WeatherViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeCityWeatherFragment : BVMFragment<WeatherViewModel>() {
    var isInitView = false
    private var isVisibleToUser = false
    private var loadingDialog: LoadingDialog? = null

    var isrefresh: Boolean = false // 是否是刷新状态 false不是 true是
    var weather15dayAdapter: Weather15DayAdapter? = null
    private var weather15Day: MutableList<Weather15DayBean>? = null
    private var weather15DayList: MutableList<Weather15DayBean>? = null

    private var addressManagerBean: AdressManagerBean? = null
    private var hfAQI: HFAirqualityBean? = null
    private var hfData: HFDataBean? = null
    private var mojiAQI: MojiAqiBean? = null
    private var mojiData: MojiDataBean? = null

    // Landscape: width difference to the content view; portrait: gap below the visible frame
    fun getNavigationBarHeight(context: Context): Int {
        // The window and display are reached through the Activity, so any other context yields 0.
        if (context !is Activity) {
            return 0
        }
        val defaultDisplay = context.window.windowManager.defaultDisplay
        val point = Point()
        // getRealSize includes the system bars, so the difference below is the bar size. For
        // example, a real height of 2340 and a visible frame bottom of 2214 give 126 in portrait.
        defaultDisplay.getRealSize(point)
        val decorView = context.window.decorView
        val configuration = context.resources.configuration
        return if (Configuration.ORIENTATION_LANDSCAPE == configuration.orientation) {
            val contentView = decorView.findViewById<View>(android.R.id.content)
            Math.abs(point.x - contentView.width)
        } else {
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            Math.abs(rect.bottom - point.y)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        init(true)
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility", "UseCompatLoadingForDrawables")
    override fun initView() {
        isInitView = true

        // Registration follows the view lifecycle: it is made here and undone in onDestroyView.
        // The check avoids registering the same instance twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        WTStatusBarUtil.setPaddingSmart(activity!!, view!!.findViewById<Toolbar>(R.id.rl_info_top_bar))

        WTRxUtils.doubleClick(view!!.findViewById<TextView>(R.id.tv_city_weather_air), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "wxtq_kqzl")
                // Until data has loaded, any of these may still be null; they are passed on
                // unchanged.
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

        weather15dayAdapter = Weather15DayAdapter()
        view!!.findViewById<RecyclerView>(R.id.rv15Day).layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rv15Day).adapter = weather15dayAdapter

        WTRxUtils.doubleClick(view!!.findViewById<AppCompatTextView>(R.id.tv_trend), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                setQS()
            }
        })
        WTRxUtils.doubleClick(view!!.findViewById<AppCompatTextView>(R.id.tv_list), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                setLB()
            }
        })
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

        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {}

            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Pull-to-refresh calls init with its default argument; the first load and the
                // retry button pass true.
                init()

                // The refresh indicator closes after a fixed 2000 ms, whether or not init() has
                // finished.
                Handler().postDelayed({ refreshlayout.finishRefresh() }, 2000)
            }
        })


        view!!.findViewById<TextView>(R.id.tv_try_again).setOnClickListener {
            init(isLocationHouseCity = true)
        }

        // Runs once at setup and again for each visibility_gone or visibility_visible event.
        showOrHide()

        // Returns the parent header to its 170dp state and shows it again.
        view!!.findViewById<ImageView>(R.id.iv_info_back).setOnClickListener {
            (parentFragment as HomeFragment).change(WTScreenUtil.dp2px(170f), 0)
            view!!.findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).鷙蠶龘籲龘矡鼕齇(33)
            (parentFragment as HomeFragment).hidden(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * Delivered on the main thread because every branch touches views. The view!! calls depend on
     * the fragment being registered only between initView and onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: MessageEvent) {

        when (s.login) {
            "visibility_gone" -> {
                showOrHide()
            }
            "visibility_visible" -> {
                showOrHide()
            }
            "top" -> {
                // Same steps as the back button in initView, but taken only while the top bar is
                // shown.
                if (view!!.findViewById<Toolbar>(R.id.rl_info_top_bar).visibility == View.VISIBLE) {
                    (parentFragment as HomeFragment).change(WTScreenUtil.dp2px(170f), 0)
                    view!!.findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).鷙蠶龘籲龘矡鼕齇(33)
                    (parentFragment as HomeFragment).hidden(false)
                }
            }
            "up" -> {
                val fragment = parentFragment as HomeFragment
                // Every registered city fragment receives the same "up" event, and only the one
                // whose cityId equals code reacts. The event must not arrive before
                // addressManagerBean is set.
                if (s.code == addressManagerBean!!.cityId) {
                    fragment.setTrans()
                    // Posted so the scroll runs on a later main-thread pass, after setTrans has
                    // been applied.
                    view!!.findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).post(object : Runnable {
                        override fun run() {
                            view!!.findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).鱅簾颱齇爩齇鷙竈(0, 0)
                        }
                    })
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismisses only a dialog that is actually showing.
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
    fun setQS() {

        view!!.findViewById<AppCompatTextView>(R.id.tv_trend).setTextColor(resources.getColor(R.color.color_337EF9))
        view!!.findViewById<AppCompatTextView>(R.id.tv_trend).setBackgroundResource(R.drawable.bg_half_corner_org)
        view!!.findViewById<AppCompatTextView>(R.id.tv_list).setTextColor(Color.parseColor("#999999"))
        view!!.findViewById<AppCompatTextView>(R.id.tv_list).setBackgroundColor(Color.WHITE)
        view!!.findViewById<Weather15DayView>(R.id.weather15DayView).visibility = View.VISIBLE
        view!!.findViewById<RecyclerView>(R.id.rv15Day).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_home_15day_more).visibility = View.GONE
    }


    @SuppressLint("SetTextI18n")
    fun setLB() {

        view!!.findViewById<AppCompatTextView>(R.id.tv_trend).setTextColor(Color.parseColor("#999999"))
        view!!.findViewById<AppCompatTextView>(R.id.tv_list).setTextColor(resources.getColor(R.color.color_337EF9))
        view!!.findViewById<AppCompatTextView>(R.id.tv_list).setBackgroundResource(R.drawable.bg_half_corner_org)
        view!!.findViewById<AppCompatTextView>(R.id.tv_trend).setBackgroundColor(Color.WHITE)
        view!!.findViewById<Weather15DayView>(R.id.weather15DayView).visibility = View.GONE
        view!!.findViewById<RecyclerView>(R.id.rv15Day).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.ll_home_15day_more).visibility = View.VISIBLE

    }

    fun setLess() {
        // Shows weather15DayList, while setMore shows weather15Day. The up and down arrows swap so
        // that only one is visible at a time.
        weather15dayAdapter!!.setNewInstance(weather15DayList)
        view!!.findViewById<ImageView>(R.id.iv_15day_up).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.iv_15day_down).visibility = View.VISIBLE
    }

    fun setMore() {
        weather15dayAdapter!!.setNewInstance(weather15Day)
        view!!.findViewById<ImageView>(R.id.iv_15day_up).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.iv_15day_down).visibility = View.GONE
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
    }

}
