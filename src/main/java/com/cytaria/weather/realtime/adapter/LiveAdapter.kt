/*
 * Binds each LiveIndexBean to one item_today_live_parameter row, writing name to tv_name and
 * status to tv_content.
 */
package com.cytaria.weather.realtime.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.bean.LiveIndexBean

/**
 * Describe : 生活指数adapter
 */
@SuppressLint("SetTextI18n")
class LiveAdapter :
    BaseQuickAdapter<LiveIndexBean, BaseViewHolder>(R.layout.item_today_live_parameter) {

    override fun convert(holder: BaseViewHolder, item: LiveIndexBean) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_content, item.status)
        // item.resource becomes the iv_live background, so it must be a drawable resource id.
        holder.setBackgroundResource(R.id.iv_live, item.resource)
    }

}
