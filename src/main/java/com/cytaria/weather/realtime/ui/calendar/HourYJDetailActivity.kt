/*
 * Shows a full-screen vertical list of hourly TimeParameterBean entries with a back button.
 * actionStart places the list in a companion field instead of the Intent, then launches the
 * activity. initView pads the top bar for the status bar and makes the back icon finish the page.
 * initData binds a HourYJAdapter to that stored list.
 */
package com.cytaria.weather.realtime.ui.calendar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.adapter.HourYJAdapter
import com.cytaria.weather.realtime.bean.TimeParameterBean
import com.cytaria.weather.realtime.ui.base.BaseActivity
import com.cytaria.weather.realtime.util.WTStatusBarUtil
import kotlinx.android.synthetic.main.activity_hour_yj.*

class HourYJDetailActivity : BaseActivity() {
    companion object {
        // Hourly data handed over by actionStart and shown once the activity loads its list
        private var mData: ArrayList<TimeParameterBean>? = null

        fun actionStart(context: Context, hourCastList: ArrayList<TimeParameterBean>?) {
            val intent = Intent(context, HourYJDetailActivity::class.java)
            // The list reaches the activity only through this shared field, so it is set before
            // startActivity, and each later call replaces it.
            mData= hourCastList
            context.startActivity(intent)
        }
    }
    override fun setLayoutId(): Int {
        return R.layout.activity_hour_yj
    }

    override fun initView(savedInstanceState: Bundle?) {
        WTStatusBarUtil.setPaddingSmart(this, rl_top)
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })

    }

    override fun initData() {

        // Returns without binding if the synthetic lookup found no rcv_hour in the layout.
        if (rcv_hour==null)return
        val adapter =HourYJAdapter()
        rcv_hour.layoutManager =LinearLayoutManager(this, RecyclerView.VERTICAL ,false)
        rcv_hour.adapter =adapter
        // A null mData is passed on to the adapter unchanged.
        adapter.setNewInstance(mData)
    }


}
