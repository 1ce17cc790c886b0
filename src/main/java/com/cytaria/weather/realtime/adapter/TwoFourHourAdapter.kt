/*
 * Binds one HFAirquality1dayBean per row of a 24-hour air quality strip. Position 23 is treated as
 * the present hour: it is fully opaque and gets a red background and the 现在 label. Every other row
 * is half transparent and shows its own hour. The AQI index drives the tv_t_type text, background
 * and colour through WeatherTools.
 */
package com.cytaria.weather.realtime.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.bean.weather.HFAirquality1dayBean
import com.cytaria.weather.realtime.util.WTDateUtils
import com.cytaria.weather.realtime.util.WeatherTools

/**
 * Describe : 24小时空气质量adapter
 */
@SuppressLint("SetTextI18n")
class TwoFourHourAdapter :
    BaseQuickAdapter<HFAirquality1dayBean, BaseViewHolder>(R.layout.item_twenty_four_hour_quality_layout) {

    override fun convert(holder: BaseViewHolder, item: HFAirquality1dayBean) {
        // Position 23 is the 24th row. A shorter list never reaches it, so in that case no row
        // gets the highlight.
        holder.itemView.alpha = if (holder.adapterPosition == 23) 1f else .5f
        if (holder.adapterPosition == 23) {
            holder.setBackgroundResource(R.id.ll_item, R.mipmap.bg_rectangle_always_red)
            holder.setText(R.id.tv_hour, "现在")
        } else {
            // A zero resource clears the red background that a recycled position-23 view would
            // otherwise keep.
            holder.setBackgroundResource(R.id.ll_item, 0)
            // item.date is parsed with an ISO-8601 offset pattern and reformatted to a two-digit
            // hour, so an entry at hour 7 shows as 07时.
            holder.setText(
                R.id.tv_hour,
                "${WTDateUtils.dateToStr(
                    WTDateUtils.strToDate(
                        item.date,
                        "yyyy-MM-dd'T'HH:mm:ssXXX"
                    ), "HH"
                )}时"
            )
        }
        holder.setText(R.id.tv_quality_content, item.index.toString())

        holder.setBackgroundResource(
            R.id.tv_t_type, WeatherTools.getAqiIndexBg(
                item.index
            )
        )
        holder.setText(
            R.id.tv_t_type, WeatherTools.getAirQualityText(
                item.index, 1
            )
        );

        holder.setTextColor(
            R.id.tv_t_type, WeatherTools.getAqiIndexColor(
                item.index
            )
        )
    }

}
