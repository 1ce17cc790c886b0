package com.cytaria.weather.realtime.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.bean.AQIBean

/**
 * Describe : AQI等级adapter
 * A plain adapter: WTAQIIndexActivity assigns data, whose setter BaseQuickAdapter keeps internal.
 */
class AQIIndexAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    var data: MutableList<AQIBean> = ArrayList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_aqi_index, parent, false)
    )

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data[position]
        holder.setText(R.id.tv_aqi_name, item.name)
        holder.setBackgroundResource(R.id.tv_aqi_name, item.id)
        holder.setText(R.id.tv_aqi_content, item.content)
    }
}
