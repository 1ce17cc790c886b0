/*
 * Binds one Weather15DayBean per row of a multi-day forecast list. Each row shows a MM/dd date,
 * the daytime weather text, a temperature range and an optional AQI badge. The bean's type chooses
 * the icon lookup, getHFWeatherIcon for 1 and getMojiWeatherIcon for 2. It also sets how positions
 * map to day labels: type 1 lists start at today, and type 2 lists start one day earlier.
 */
package com.cytaria.weather.realtime.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.bean.Weather15DayBean
import com.cytaria.weather.realtime.util.WTDateUtils
import com.cytaria.weather.realtime.util.WeatherTools

/**
 * Describe : 预报适配器
 */
@SuppressLint("SetTextI18n")
class Weather15DayAdapter : BaseQuickAdapter<Weather15DayBean, BaseViewHolder>
    (R.layout.day15_item) {
    override fun convert(holder: BaseViewHolder, item: Weather15DayBean) {
        holder.setText(R.id.tv_date, WTDateUtils.getWeatherDate(item.time, "MM/dd"))
        holder.setText(R.id.tv_day_weather, item.weatherText1)
        // min and max make the range read low to high whatever the order of the day and night
        // values; tempDay 12 and tempNight 5 give 5~12°.
        holder.setText(
            R.id.tv_temp_range,
            "${Math.min(item.tempNight, item.tempDay)}~${Math.max(
                item.tempNight,
                item.tempDay
            )}°"
        )
        val airLevel = item.airLevel
        // A null airLevel hides the whole ll_aqi block. A non-null airLevel shows the block and
        // colours tv_aqi through getAqiIndexColor.
        if (airLevel == null) {
            holder.getView<LinearLayout>(R.id.ll_aqi).visibility = View.GONE
        } else {
            holder.getView<LinearLayout>(R.id.ll_aqi).visibility = View.VISIBLE
            holder.setText(R.id.tv_aqi, airLevel)
            holder.getView<TextView>(R.id.tv_aqi).setTextColor(WeatherTools.getAqiIndexColor(airLevel))
        }
        when (item.type) {
            1 -> {
                if (holder.adapterPosition == 0) {
                    holder.setText(R.id.tv_week, "今天")
                } else {
                    holder.setText(R.id.tv_week, item.weekDay)
                }
                holder.setImageResource(R.id.iv_icon, WeatherTools.getHFWeatherIcon(item.iconDay))
            }
            2 -> {
                // In type 2 lists, position 0 is dimmed as 昨天 and position 1 is 今天. Alpha is set
                // in every branch so recycled views do not keep the dimming.
                if (holder.adapterPosition == 0) {
                    holder.itemView.alpha = 0.5f;
                    holder.setText(R.id.tv_week, "昨天")
                } else if (holder.adapterPosition == 1) {
                    holder.itemView.alpha = 1f;
                    holder.setText(R.id.tv_week, "今天")
                } else {
                    holder.itemView.alpha = 1f;
                    holder.setText(R.id.tv_week, item.weekDay)
                }
                holder.setImageResource(R.id.iv_icon, WeatherTools.getMojiWeatherIcon(item.iconDay))

            }
        }
    }

}
