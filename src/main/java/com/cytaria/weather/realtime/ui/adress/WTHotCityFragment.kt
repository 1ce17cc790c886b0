/*
 * Shows hot cities from WTCityUtils in a 3-column grid and lets the user add one to the saved city
 * list. A tap first passes a 2-second debounce, then is refused if 10 cities are already saved or
 * the same code is already saved. Otherwise insertCity stores the city, a delayed "city_select"
 * MessageEvent is queued, MainActivity is started and the hosting activity is finished.
 */
package com.cytaria.weather.realtime.ui.adress

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.ui.widget.decoration.SpaceItemDecoration
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.bean.AdressManagerBean
import com.cytaria.weather.realtime.bean.MessageEvent
import com.cytaria.weather.realtime.ui.MainActivity
import com.cytaria.weather.realtime.ui.base.BFragment
import com.cytaria.weather.realtime.util.SizeUtils
import com.cytaria.weather.realtime.util.StringUtils
import com.cytaria.weather.realtime.util.ToastUtils
import com.cytaria.weather.realtime.util.WTCityUtils
import org.greenrobot.eventbus.EventBus

/**
 * 热门城市 Fragment
 */

class WTHotCityFragment : BFragment() {
    /**
     * Created lazily on first use, which is in initView when the grid is set up.
     */
    private val adapter by lazy { HotCityAdapter(R.layout.adress_layout_hot_adress_item) }
    /**
     * Time of the last accepted tap in milliseconds; starting at 0 lets the first tap through.
     */
    private var clickTime = 0L
    private var isClick = false
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * 从哪里设置过来的
     */
    var fromType = 0

    class HotCityAdapter(layoutResId: Int) : BaseQuickAdapter<AdressManagerBean, BaseViewHolder>(layoutResId) {
        override fun convert(holder: BaseViewHolder, item: AdressManagerBean) {
            if (!StringUtils.isEmpty(item.city)) {
                // Names longer than 5 characters are cut to their first 2 characters, so a
                // 7-character name shows 2 characters and a 5-character name shows in full.
                if (item.city!!.length > 5) {
                    holder.setText(R.id.cityNameTv, item.city!!.substring(0, 2))
                } else {
                    holder.setText(R.id.cityNameTv, item.city)
                }
            }
            //选中当前
            holder.getView<TextView>(R.id.cityNameTv)
                ?.isSelected = !TextUtils.isEmpty(WTCityUtils.findCityManagerById(item.code))
        }

    }

    override fun setLayoutResId(): Int {
        return R.layout.frg_hot_city
    }

    override fun initData() {}


    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(SpaceItemDecoration(SizeUtils.dp2px(8f)))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // isClick is set and cleared within the same call, so the real filter is the 2000 ms
        // window: taps at 0, 1500 and 2100 ms give accept, ignore, accept. An ignored tap does not
        // move clickTime.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (isClick)
                return@setOnItemClickListener
            isClick = true
            if (System.currentTimeMillis() - clickTime < 2000L) {
                isClick = false
                return@setOnItemClickListener

            } else {
                clickTime = System.currentTimeMillis()
                isClick = false
            }
            val cityBean = adapter.data[position] as AdressManagerBean

            val cityManagers = WTCityUtils.getSelectCitys()
            // This check needs exactly 10 saved cities; a failed insertCity below shows the same
            // message.
            if (cityManagers.size == 10) {
                ToastUtils.showLong("最多只能添加10个城市")
                return@setOnItemClickListener

            }
            var isContains = false
            for (saved in cityManagers) {
                // Duplicates are matched by code with a null-tolerant comparison.
                if (TextUtils.equals(cityBean.code, saved.code)) {
                    isContains = true
                }
            }

            if (isContains) {
                ToastUtils.showLong("当前城市已存在")
                return@setOnItemClickListener

            }
            if (WTCityUtils.insertCity(cityBean)) {
                // The event goes out 100 ms later on the main looper. Nothing cancels it,
                // so it still arrives when this fragment is destroyed before then.
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        EventBus.getDefault().post(MessageEvent(cityBean.cityId, "city_select"))
                    }
                }, 100)
                val intent = Intent(activity, MainActivity::class.java)
                // These flags bring MainActivity forward and clear activities above it; finishing
                // the host then leaves this screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                activity?.finish()
            } else {
                ToastUtils.showLong("最多只能添加10个城市")

            }

        }
        // Loaded after the listener is attached; on a null or empty result the adapter keeps its
        // current data.
        val cities = WTCityUtils.getHotCities()
        if (cities != null && cities.size > 0) {
            adapter.setNewInstance(cities)
        }


    }


}
