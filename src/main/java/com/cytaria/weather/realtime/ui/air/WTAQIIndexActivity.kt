/*
 * Shows a fixed list of six AQI bands, each pairing a hard-coded range label with a description
 * string and a background drawable. initView sets up the top bar, the back button and the vertical
 * layout of rcv_aqi_index. initData fills mData and hands it to an AQIIndexAdapter on that same
 * list. Both look views up by id, so they need the layout from setLayoutId to be in place first.
 */
package com.cytaria.weather.realtime.ui.air

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.adapter.AQIIndexAdapter
import com.cytaria.weather.realtime.bean.AQIBean
import com.cytaria.weather.realtime.ui.base.BaseActivity
import com.cytaria.weather.realtime.util.WTStatusBarUtil

/**
 * AQI等级页面
 */
class WTAQIIndexActivity : BaseActivity() {

    /**
     * initData appends to this list without clearing it, so each call adds another six rows.
     */
    val mData = ArrayList<AQIBean>()

    override fun initData() {
        // Bands are added from lowest to highest range, and that order is the order shown on
        // screen.
        mData.add(
            AQIBean(
                "0-50优",
                resources.getString(R.string.wt_first_aqi),
                R.drawable.wt_shape_aqi_index_bg_1
            )
        )
        mData.add(
            AQIBean(
                "51-100良",
                resources.getString(R.string.wt_second_aqi),
                R.drawable.wt_shape_aqi_index_bg_2
            )
        )
        mData.add(
            AQIBean(
                "101-150轻度污染",
                resources.getString(R.string.wt_third_aqi),
                R.drawable.wt_shape_aqi_index_bg_3
            )
        )
        mData.add(
            AQIBean(
                "151-200中度污染",
                resources.getString(R.string.wt_four_aqi),
                R.drawable.wt_shape_aqi_index_bg_4
            )
        )
        mData.add(
            AQIBean(
                "201-300重度污染",
                resources.getString(R.string.wt_five_aqi),
                R.drawable.wt_shape_aqi_index_bg_5
            )
        )
        mData.add(
            AQIBean(
                "301-500严重污染",
                resources.getString(R.string.wt_six_aqi),
                R.drawable.wt_shape_aqi_index_bg_6
            )
        )
        val aqiIndexAdapter = AQIIndexAdapter()
        val rcvAQIIndex = findViewById<RecyclerView>(R.id.rcv_aqi_index)
        rcvAQIIndex.adapter = aqiIndexAdapter
        aqiIndexAdapter.data = mData
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_aqi_index_top)
        WTStatusBarUtil.setPaddingSmart(this, rlTop)

        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener {
            finish()
        }

        val rcvAQIIndex = findViewById<RecyclerView>(R.id.rcv_aqi_index)
        // Only the layout manager is set here, because initData attaches the adapter to this same
        // RecyclerView.
        rcvAQIIndex.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    /**
     * This layout must contain rl_aqi_index_top, iv_back and rcv_aqi_index, or the call made on
     * the missing view throws a NullPointerException.
     */
    override fun setLayoutId(): Int = R.layout.wt_activity_aqi_index
}
