/*
 * Binds each QualityParameterBean to an item_quality_parameter row. It writes name, type and value
 * as text, then picks a circle drawable for the dw_quality view from the bean's status string. The
 * value passes through a string template, so any numeric type prints in its default text form.
 */
package com.cytaria.weather.realtime.adapter

import android.annotation.SuppressLint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.bean.QualityParameterBean

/**
 * Describe : 空气指数adapter
 */
@SuppressLint("SetTextI18n")
class QualityParameterAdapter :
    BaseQuickAdapter<QualityParameterBean, BaseViewHolder>(R.layout.item_quality_parameter) {

    override fun convert(holder: BaseViewHolder, item: QualityParameterBean) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_t_type, item.type)
        holder.setText(R.id.tv_value, "${item.value}")
        // status is matched as exact literal text against six pollution levels. Each level loads
        // its own circle drawable from the context's resources and sets it as the dw_quality
        // background. A status outside these six skips every branch.
        when (item.status) {
            "优" -> {
                holder.getView<View>(R.id.dw_quality).background =
                    context.resources.getDrawable(R.drawable.bg_circle_yellow_good)
            }
            "良" -> {
                holder.getView<View>(R.id.dw_quality).background =
                    context.resources.getDrawable(R.drawable.bg_circle_yellow_better)
            }
            "轻度污染" -> {
                holder.getView<View>(R.id.dw_quality).background =
                    context.resources.getDrawable(R.drawable.bg_circle_qing_du)
            }
            "重度污染" -> {
                holder.getView<View>(R.id.dw_quality).background =
                    context.resources.getDrawable(R.drawable.bg_circle_zhong_du)
            }
            "中度污染" -> {
                holder.getView<View>(R.id.dw_quality).background =
                    context.resources.getDrawable(R.drawable.bg_circle_weak)
            }
            "严重污染" -> {
                holder.getView<View>(R.id.dw_quality).background =
                    context.resources.getDrawable(R.drawable.bg_circle_serious)
            }
        }
    }
}
