/*
 * Binds each HealthBean to one item_today_health_parameter row, writing title to tv_name and
 * category to tv_content.
 */
package com.cytaria.weather.realtime.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.bean.HealthBean

/**
 * Describe : 详情指数adapter
 */
@SuppressLint("SetTextI18n")
class HealthParameterAdapter :
    BaseQuickAdapter<HealthBean, BaseViewHolder>(R.layout.item_today_health_parameter) {

    override fun convert(holder: BaseViewHolder, item: HealthBean) {
        holder.setText(R.id.tv_name, item.title)
        holder.setText(R.id.tv_content, item.category)
        // item.resource is set as the iv_health background rather than as its image source, so it
        // must be a drawable resource id.
        holder.setBackgroundResource(R.id.iv_health, item.resource)
    }


}
