/*
 * Lets the user pick a location by drilling down from provinces to cities to districts in a
 * three-column grid, and saves the district tapped at the last level as a selected city. Which
 * level is shown depends only on province and city: both null means provinces, only province set
 * means its cities, and both set means districts. Every load replaces the adapter data and then
 * calls setTitleInfo to refresh the header. Saving checks the ten-city limit and duplicate codes,
 * inserts the city, posts a "city_select" event 100 ms later and restarts MainActivity.
 */
package com.cytaria.weather.realtime.ui.adress

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.common.ui.widget.decoration.SpaceItemDecoration
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.bean.AdressBean
import com.cytaria.weather.realtime.bean.AdressManagerBean
import com.cytaria.weather.realtime.bean.MessageEvent
import com.cytaria.weather.realtime.ui.MainActivity
import com.cytaria.weather.realtime.ui.base.BFragment
import com.cytaria.weather.realtime.util.ObjectUtils
import com.cytaria.weather.realtime.util.SizeUtils
import com.cytaria.weather.realtime.util.ToastUtils
import com.cytaria.weather.realtime.util.WTCityUtils
import com.cytaria.weather.realtime.util.WTRxUtils

import org.greenrobot.eventbus.EventBus

class WTCityLevelQueryFragment : BFragment() {

    /**
     * Province tapped at the top level; null while the province list is shown.
     */
    private var province: AdressBean? = null
    /**
     * City tapped at the second level; when both fields are set, the grid holds districts and a
     * tap saves one.
     */
    private var city: AdressBean? = null

    var fromType: Int = 0
    /**
     * isClick and clickTime debounce grid taps so that one tap is accepted per 1000 ms.
     */
    var isClick: Boolean = false
    var clickTime: Long = 0
    /**
     * Bound to the main looper, so the delayed event post runs on the UI thread.
     */
    val mHandler = Handler(Looper.getMainLooper())

    private val adapter: WTCityLevelQueryAdapter by lazy {
        WTCityLevelQueryAdapter(R.layout.wt_view_item_city)
    }

    override fun setLayoutResId(): Int {
        return R.layout.wt_fragment_city_level_query
    }

    override fun initView() {
        val tvAddressInfo = requireView().findViewById<TextView>(R.id.tvAddressInfo)
        tvAddressInfo.visibility = View.GONE
        val tvGoBackUpOneLevel =
                requireView().findViewById<ImageView>(R.id.tvGoBackUpOneLevel)
        tvGoBackUpOneLevel.visibility = View.GONE
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.addItemDecoration(
                SpaceItemDecoration(SizeUtils.dp2px(6f))
        )

        recyclerView.adapter = adapter
        // A tap either descends one level or, at district level, saves the tapped district.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (isClick) {
                return@setOnItemClickListener
            }
            isClick = true
            // clickTime starts at 0, so the first tap always passes; after an accepted tap at
            // t=5000, a tap at 5600 is dropped and one at 6100 is accepted.
            if (System.currentTimeMillis() - clickTime < 1000) {
                isClick = false
                return@setOnItemClickListener
            }
            //记录点击时间
            clickTime = System.currentTimeMillis()
            isClick = false
            val bean = adapter.data[position] as AdressBean
            // The level is read from the state before the tap, so a province tap loads cities and
            // a city tap loads districts.
            if (ObjectUtils.isEmpty(province)) {
                //获取地级市数据
                getCityList(bean)
            } else if (ObjectUtils.isEmpty(city)) {
                //获取县级市数据
                getDistrict(bean)
            } else {
                val allSearchList = WTCityUtils.getSelectCitys()
                // The limit is checked before the duplicate scan, so a full list shows the limit
                // toast even when the tapped district is already saved.
                if (allSearchList.size == 10) {
                    ToastUtils.showLong("最多只能添加10个城市")
                    return@setOnItemClickListener
                }
                var isSame = false
                // Duplicates are matched by code only; the loop does not stop early, and any
                // single match sets the flag.
                for (saved in allSearchList) {
                    if (TextUtils.equals(bean.code, saved.code)) {
                        isSame = true
                    }
                }
                /**
                 * 进行逻辑处理 将添加的城市信息传递回去
                 */
                if (isSame) {
                    ToastUtils.showLong("当前城市已存在")
                    return@setOnItemClickListener
                }
                // The entry takes its name from the parent city bean and its code from the tapped
                // district; all of these names and the code must be non-null.
                val adressManagerBean = AdressManagerBean(city!!.name!!, bean.code!!)
                adressManagerBean.province = province!!.name
                adressManagerBean.district = bean.name!!
                // When insertCity returns false, the same limit toast is shown as for a full list.
                if (WTCityUtils.insertCity(adressManagerBean)) {
                    // The event carries the new cityId and is posted 100 ms after insertion, once
                    // this activity has already been asked to finish.
                    mHandler.postDelayed({
                        EventBus.getDefault().post(
                                MessageEvent(
                                        adressManagerBean.cityId,
                                        "city_select"
                                )
                        )
                    }, 100)
                    val intent = Intent(activity, MainActivity::class.java)
                    // With CLEAR_TOP, activities above an existing MainActivity in the task are
                    // closed, and this activity is then finished explicitly.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    activity?.finish()
                } else {
                    ToastUtils.showLong("最多只能添加10个城市")
                }

            }

        }
        // The back arrow is hidden at province level, so it can only trigger backupOneLevel after
        // a province has been chosen.
        WTRxUtils.doubleClick(tvGoBackUpOneLevel,
                object : WTRxUtils.OnEvent {
                    override fun onEventClick() {
                        backupOneLevel()
                    }
                }, 1)
        //获取省数据
        getProvince()
    }

    private fun backupOneLevel() {
        Log.i("LocationUtils", "" + (province!!.name ?: ""))
        if (ObjectUtils.isEmpty(province)) {
            return
        }

        // City is cleared first, so going back from districts reloads the cities of the same
        // province, and only a second step back returns to provinces.
        if (ObjectUtils.isNotEmpty(city)) {
            city = null
            getCityList(province!!)
            return
        }

        if (ObjectUtils.isNotEmpty(province)) {
            province = null
            getProvince()
            return
        }
    }

    /**
     * 获取地级市数据
     */
    private fun getCityList(bean: AdressBean) {
        // The list is fetched before the province is stored, and storing it makes the next tap
        // fetch districts.
        val citys = WTCityUtils.getCitys(bean.code!!)
        province = bean
        adapter.setNewInstance(citys)
        setTitleInfo()
    }

    /**
     * 获取区县级市数据
     */
    private fun getDistrict(bean: AdressBean) {

        val districts = WTCityUtils.getDistricts(bean.code!!)
        // Storing the city makes the next tap a save rather than a further drill-down.
        city = bean
        adapter.setNewInstance(districts)
        setTitleInfo()
    }

    /**
     * 获取省级市数据
     */
    private fun getProvince() {
        // Does not reset the state itself; it relies on province already being null, either at
        // start or after backupOneLevel clears it.
        val provinces = WTCityUtils.getProvince()
        adapter.setNewInstance(provinces)
        setTitleInfo()
    }

    /**
     * 设置头部信息
     */
    private fun setTitleInfo() {
        if (ObjectUtils.isEmpty(province)) {
            val tvAddressInfo = requireView().findViewById<TextView>(R.id.tvAddressInfo)
            tvAddressInfo.visibility = View.GONE
            val tvGoBackUpOneLevel =
                    requireView().findViewById<ImageView>(R.id.tvGoBackUpOneLevel)
            tvGoBackUpOneLevel.visibility = View.GONE
        } else {
            val tvAddressInfo = requireView().findViewById<TextView>(R.id.tvAddressInfo)
            tvAddressInfo.visibility = View.VISIBLE
            val tvGoBackUpOneLevel =
                    requireView().findViewById<ImageView>(R.id.tvGoBackUpOneLevel)
            tvGoBackUpOneLevel.visibility = View.VISIBLE
            // With only a province set, the title is that province name followed by the separator
            // and an empty city part.
            val title = (province?.name ?: "") + "、" + (city?.name ?: "")
            tvAddressInfo.setText(title)
        }
    }

    override fun initData() {

    }
}
