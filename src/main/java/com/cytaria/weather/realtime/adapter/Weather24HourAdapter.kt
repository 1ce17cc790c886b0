/*
 * Binds one Weather24HBean per row of an hourly forecast strip, writing weather text, whole-degree
 * temperature, wind direction and wind level. The bean's type then chooses the icon lookup and the
 * time label. Type 1 uses getHFWeatherIcon and may mark position 0 as 现在. Type 2 uses
 * getMojiWeatherIcon, may dim a position-0 row for the past hour, and may mark position 0 or 1 as
 * 现在. Each of these checks compares the device clock, read as HH text, with item.time.
 */
package com.cytaria.weather.realtime.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.bean.Weather24HBean
import com.cytaria.weather.realtime.util.WTDateUtils
import com.cytaria.weather.realtime.util.WeatherTools
import java.util.Date

/**
 * Describe : 24小时天气adapter
 */
class Weather24HourAdapter :
    BaseQuickAdapter<Weather24HBean, BaseViewHolder>(R.layout.item_twenty_four_hour_layout) {

    override fun convert(holder: BaseViewHolder, item: Weather24HBean) {
        holder.setText(R.id.weather, item.weather)
        holder.setText(R.id.tv_temperature, "${item.tem.toInt()}°")
        holder.setText(R.id.tv_wind_direction, "${item.windDirection}风")
        holder.setText(R.id.tv_wind_speed, "${item.windLevel}级")
        when (item.type) {
            1 -> {
                holder.setImageResource(
                    R.id.iv_bg,
                    WeatherTools.getHFWeatherIcon(item.weatherIcon))
                // This is a string comparison, so it matches only when item.time has the same
                // two-digit form as the HH output, such as 09 rather than 9.
                if (holder.adapterPosition == 0 && WTDateUtils.dateToStr(
                        Date(),
                        "HH"
                    ) == item.time
                ) {
                    holder.setText(R.id.tv_time, "现在")
                    holder.setTextColorRes(R.id.tv_time, R.color.cl_home_bg)
                    holder.setBackgroundResource(
                        R.id.tv_auto_name,
                        R.drawable.bg_rectangle_always_bright
                    )
                } else {
                    holder.setText(R.id.tv_time, "${item.time}时")
                    holder.setTextColor(R.id.tv_time, Color.parseColor("#666666"))
                    holder.setBackgroundColor(
                        R.id.tv_auto_name,
                        Color.parseColor("#ffffff")
                    );
                }
            }
            2 -> {
                holder.setImageResource(
                    R.id.iv_bg,
                    WeatherTools.getMojiWeatherIcon(item.weatherIcon)
                )
                // Both sides are parsed to Int here, so a position-0 entry for the previous hour
                // is caught. At 14 with item.time 13, the row is dimmed to half alpha and labelled
                // 13时, and the early return skips the code below.
                if (holder.adapterPosition == 0 && WTDateUtils.dateToStr(
                        Date(),
                        "HH"
                    ).toInt() == item.time!!.toInt() + 1
                ) {
                    holder.setText(R.id.tv_time, "${item.time}时")
                    holder.setTextColor(R.id.tv_time, Color.parseColor("#666666"))
                    holder.setBackgroundColor(
                        R.id.tv_auto_name,
                        Color.parseColor("#ffffff")
                    );
                    holder.itemView.alpha = .5f;
                    return
                }
                // Once position 0 is known not to be the past hour, either of the first two
                // positions can hold the current hour. A match at 15 against item.time 15 sets
                // full alpha, the 现在 label and the bright background, then returns.
                if (holder.adapterPosition == 1||holder.adapterPosition == 0) {
                    if (WTDateUtils.dateToStr(
                            Date(),
                            "HH"
                        ).toInt() == item.time!!.toInt()
                    ) {
                        holder.itemView.alpha = 1f;
                        holder.setText(R.id.tv_time, "现在")
                        holder.setTextColorRes(R.id.tv_time, R.color.cl_home_bg)
                        holder.setBackgroundResource(
                            R.id.tv_auto_name,
                            R.drawable.bg_rectangle_always_bright
                        )
                        return
                    }
                }
                // Alpha, label, its colour and background are reset here because views are
                // recycled from the dimmed and highlighted rows.
                holder.itemView.alpha = 1f;
                holder.setText(R.id.tv_time, "${item.time}时")
                holder.setTextColor(R.id.tv_time, Color.parseColor("#666666"))
                holder.setBackgroundColor(R.id.tv_auto_name, Color.parseColor("#ffffff"));
            }
        }

    }
}
