/*
 * Renders each search result as one spanned label that joins district, city and province with "·".
 * Each part that contains searchText gets a highlight color, and the rest are black. The caller
 * must set searchText before rows are bound; changing it does not re-render existing rows.
 */
package com.cytaria.weather.realtime.ui.adress

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.bean.AdressManagerBean
import com.cytaria.weather.realtime.util.SpanUtils

class WTSearchCityAdapter(val layoutResId: Int) : BaseQuickAdapter<AdressManagerBean, BaseViewHolder>(
        layoutResId) {
    /**
     * An empty value matches every part, because every string contains the empty string, so all
     * parts are then highlighted.
     */
    var searchText: String = ""

    override fun convert(holder: BaseViewHolder, item: AdressManagerBean) {
        val span: SpannableStringBuilder
        val tvText=holder.getView<TextView>(R.id.cityNameTv)
        // Empty district and city gives the province alone. Empty district gives city·province.
        // Anything else gives district·city·province. For example, district "A", city "B" and
        // province "C" with searchText "B" render "A·B·C" with only B highlighted.
        if(TextUtils.isEmpty(item.district)&&TextUtils.isEmpty(item.city)){
            span=SpanUtils.with(tvText).append(item.province!!).setForegroundColor(if (item.province!!.contains(searchText)) {
                Color.parseColor("#4F9AFF")
            } else {
                Color.BLACK
            }).create()
        }else  if(TextUtils.isEmpty(item.district)){
            span=SpanUtils.with(tvText).append(item.city!!).setForegroundColor(if (item.city!!.contains(searchText)) {
                Color.parseColor("#4F9AFF")
            } else {
                Color.BLACK
            }).append("·").append(item.province!!).setForegroundColor(if (item.province!!.contains(searchText)) {
                Color.parseColor("#4F9AFF")
            } else {
                Color.BLACK
            }).create()

        }else{
            span=SpanUtils.with(tvText).append(item.district).setForegroundColor(if (item.district.contains(searchText)) {
                Color.parseColor("#4F9AFF")
            } else {
                Color.BLACK
            }).append("·").append(item.city!!).setForegroundColor(if (item.city!!.contains(searchText)) {
                Color.parseColor("#4F9AFF")
            } else {
                Color.BLACK
            }).append("·").append(item.province!!).setForegroundColor(if (item.province!!.contains(searchText)) {
                Color.parseColor("#4F9AFF")
            } else {
                Color.BLACK
            }).create()
        }

        // The label is replaced on every bind, so a recycled row never keeps the previous item's
        // text.
        tvText.text=span
    }



}
