/*
 * Binds each address entry's name into cityNameTv. The caller passes the row layout, which must
 * contain that id.
 */
package com.cytaria.weather.realtime.ui.adress

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.bean.AdressBean

/**
 * 省、市、区逐级选择的列表
 */
class WTCityLevelQueryAdapter(layoutResId: Int) : BaseQuickAdapter<AdressBean, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: AdressBean) {
        holder.setText(R.id.cityNameTv, item.name)
    }
}
