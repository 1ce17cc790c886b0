/*
 * Fills one hour_yj_item row per TimeParameterBean. Each bind sets the hour label, a type icon and
 * the joined text fields, then rebuilds two FlowLayouts from the yi and ji word lists, with one
 * inflated wt_flow_txt view per word. Last, it compares the current clock time, passed through
 * EarthlyBranchUtils.branchOf, with item.hour and paints the matching row in highlight colours,
 * while any other row gets the default colours.
 */
package com.cytaria.weather.realtime.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.bean.TimeParameterBean
import com.cytaria.weather.realtime.util.EarthlyBranchUtils
import com.cytaria.weather.realtime.util.WTDateUtils
import com.cytaria.weather.realtime.view.FlowLayout
import java.util.Date

/**
 * Describe 黄历adapter
 */
@SuppressLint("SetTextI18n")
class HourYJAdapter : BaseQuickAdapter<TimeParameterBean, BaseViewHolder>
(R.layout.hour_yj_item) {
    override fun convert(holder: BaseViewHolder, item: TimeParameterBean) {
        // gan and hour are joined with no separator and then the 时 suffix.
        holder.setText(R.id.tv_hour, "${item.gan}${item.hour}时")
        // Only the literal type values 吉 and 凶 select an iv_type icon.
        when (item.type) {
            "吉" -> {
                holder.setImageResource(R.id.iv_type, R.mipmap.ic_hour_ji)
            }
            "凶" -> {
                holder.setImageResource(R.id.iv_type, R.mipmap.ic_hour_xiong)
            }
        }
        holder.setText(R.id.tv_gan, "${item.time} ${item.chongType}")
        // The four fields are joined with single spaces in this fixed order.
        holder.setText(
            R.id.tv_good,
            "${item.cs} ${item.xs} ${item.fs} ${item.yg}"
        )
        // A recycled row's words are cleared first. A null or empty yi list adds nothing; each
        // entry becomes one wt_flow_txt view appended to fl_good_record.
        holder.getView<FlowLayout>(R.id.fl_good_record).removeAllViews()
        holder.getView<FlowLayout>(R.id.fl_bad_record).removeAllViews()
        item.yi?.let {
            if (it.isNotEmpty()) {
                it.forEach { word ->
                    val wordView = LayoutInflater.from(context)
                        .inflate(R.layout.wt_flow_txt, null, false)
                    val tvValue = wordView.findViewById<TextView>(R.id.tv_value)
                    tvValue.text = word
                    val flGoodRecord = holder.getView<FlowLayout>(R.id.fl_good_record)
                    flGoodRecord.addView(wordView)
                }
            }
        }
        item.ji?.let {
            if (it.isNotEmpty()) {
                it.forEach { word ->
                    val wordView = LayoutInflater.from(context)
                        .inflate(R.layout.wt_flow_txt, null, false)
                    val tvValue = wordView.findViewById<TextView>(R.id.tv_value)
                    tvValue.text = word
                    val flBadRecord = holder.getView<FlowLayout>(R.id.fl_bad_record)
                    flBadRecord.addView(wordView)
                }
            }
        }
        // The clock is read on every bind, so the highlighted row follows the time at which it is
        // bound. Because the else branch resets the background and both text colours, a recycled
        // highlighted row does not keep its highlight.
        if (EarthlyBranchUtils.branchOf(WTDateUtils.dateToStr(Date(), "HH:mm")) == item.hour) {
            holder.setBackgroundColor(R.id.ll_layout, Color.parseColor("#FFF5F4"))
            holder.setTextColor(R.id.tv_hour, Color.parseColor("#C55F59"))
            holder.setTextColor(R.id.tv_gan, Color.parseColor("#C55F59"))
        } else {
            holder.setBackgroundColor(R.id.ll_layout, Color.parseColor("#FFFFFF"))
            holder.setTextColor(R.id.tv_hour, Color.parseColor("#282828"))
            holder.setTextColor(R.id.tv_gan, Color.parseColor("#282828"))
        }
    }
}
