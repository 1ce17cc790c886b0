/*
 * Builds the home pager from the saved city list and keeps the top bar's place text in step with
 * the selected page. setPages rereads the cities, installs a fresh adapter and jumps to the
 * requested city. EventBus city events call it again, while page swipes only update the title.
 * change, hidden and setTrans let other code reshape the header, and all of them need the view to
 * exist, since requireView throws otherwise.
 */
package com.cytaria.weather.realtime.ui.home

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.bean.AdressManagerBean
import com.cytaria.weather.realtime.bean.MessageEvent
import com.cytaria.weather.realtime.ui.adress.CityManagerActivity
import com.cytaria.weather.realtime.ui.base.BFragment
import com.cytaria.weather.realtime.util.WTCityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页: one weather page per saved city, under a top bar with the page's place name.
 */
class HomeFragment : BFragment() {
    /**
     * Read by both the adapter and showPlace. setPages replaces it before building the new
     * adapter, so both see the same list.
     */
    private var citys: List<AdressManagerBean> = emptyList()

    override fun setLayoutResId(): Int = R.layout.fragment_home

    override fun initView() {
        // initView runs on every view creation, so the isRegistered check stops a rebuilt view
        // from registering twice. onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        requireView().findViewById<TextView>(R.id.tv_home_city).setOnClickListener {
            startActivity(Intent(requireContext(), CityManagerActivity::class.java))
        }
        requireView().findViewById<ViewPager>(R.id.vp_home).addOnPageChangeListener(
            object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) = showPlace(position)
            })
    }

    override fun initData() {
        setPages(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun setPages(cityId: Int) {
        citys = WTCityUtils.getSelectCitys()
        val viewPager = requireView().findViewById<ViewPager>(R.id.vp_home)
        @Suppress("DEPRECATION")
        viewPager.adapter = object : FragmentStatePagerAdapter(
            childFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT
        ) {
            // With no saved cities there is still one page, a default-type weather page, so the
            // pager is never empty.
            override fun getCount(): Int = maxOf(citys.size, 1)

            override fun getItem(position: Int): Fragment =
                if (citys.isEmpty()) HomeCityWeatherFragment.getInstance(HomeCityWeatherFragment.TYPE_DEFAULT)
                else HomeCityWeatherFragment.getInstance(
                    if (citys[position].isDefault) HomeCityWeatherFragment.TYPE_DEFAULT else HomeCityWeatherFragment.TYPE_SELECT,
                    citys[position]
                )
        }
        // indexOfFirst returns -1 when no city has that id, and maxOf turns that into page 0. With
        // ids 5 and 9, cityId 9 gives page 1 and cityId 0 gives page 0.
        val position = maxOf(citys.indexOfFirst { it.cityId == cityId }, 0)
        viewPager.currentItem = position
        // Called directly because setting currentItem to the page already shown raises no
        // page-change event.
        showPlace(position)
    }

    private fun showPlace(position: Int) {
        // getOrNull covers the single placeholder page that is shown when the list is empty.
        val city = citys.getOrNull(position)
        // The most specific name comes first: the district if non-empty, else the city if
        // non-empty, else the province.
        requireView().findViewById<TextView>(R.id.tv_home_place).text = when {
            city == null -> ""
            city.district.isNotEmpty() -> city.district
            !city.city.isNullOrEmpty() -> city.city
            else -> city.province
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        // city_select carries a city id in code and opens that city. city_select_change rebuilds
        // the pages and goes back to the first one.
        when (event.message) {
            "city_select" -> setPages(event.code)
            "city_select_change" -> setPages(0)
        }
    }

    /** Sets the header's height and moves it up by offset. */
    fun change(height: Int, offset: Int) {
        val top = requireView().findViewById<LinearLayout>(R.id.ll_home_top)
        // With height 200 and offset 50, the header is 200 pixels tall and drawn 50 pixels higher.
        // requestLayout makes the new height take effect because the params were changed in place.
        top.layoutParams.height = height
        top.translationY = -offset.toFloat()
        top.requestLayout()
    }

    /** hidden(false) shows the header again. */
    fun hidden(hide: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.ll_home_top).visibility =
            if (hide) View.GONE else View.VISIBLE
    }

    /** Clears the header's backdrop. */
    fun setTrans() {
        requireView().findViewById<View>(R.id.ll_home_bar).setBackgroundColor(Color.TRANSPARENT)
    }
}
