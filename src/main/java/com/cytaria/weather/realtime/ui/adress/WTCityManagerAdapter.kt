/*
 * Binds saved city entries to rows in a list with two modes. In edit mode, each row shows the
 * delete and set-default controls and disables its row container; in normal mode, it shows the
 * weather icon and temperature range. isEdit() only changes a flag, so rows already on screen keep
 * their old look until they are bound again. Clicks on the delete button, the default label and
 * the row itself reach the adapter's child-click listener.
 */
package com.cytaria.weather.realtime.ui.adress

import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.bean.AdressManagerBean
import com.cytaria.weather.realtime.util.WeatherTools
import com.cytaria.weather.realtime.util.YLogUtils

/**
 * 城市管理
 */
class WTCityManagerAdapter : BaseQuickAdapter<AdressManagerBean, BaseViewHolder>(R.layout.wt_view_item_city_manager) {

    /**
     * 是否编辑模式
     */
    private var isEdit = false

    init {
        // Registering these ids routes their clicks to the child-click listener instead of the
        // item-click listener.
        addChildClickViewIds(R.id.ib_delete)
        addChildClickViewIds(R.id.tv_default)
        addChildClickViewIds(R.id.cl_item)
    }

    fun getEdit(): Boolean {
        return isEdit
    }

    fun isEdit(isEdit: Boolean) {
        this.isEdit = isEdit
    }

    override fun convert(holder: BaseViewHolder, item: AdressManagerBean) {
        if (isEdit) {
            holder.getView<ImageButton>(R.id.ib_delete).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_default).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.adress_detail).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_t).visibility = View.GONE
            // The row container is disabled in edit mode and enabled again in normal mode.
            holder.getView<LinearLayout>(R.id.cl_item).isEnabled = false
        } else {
            holder.getView<ImageButton>(R.id.ib_delete).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_default).visibility = View.GONE
            holder.getView<ImageView>(R.id.adress_detail).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_t).visibility = View.VISIBLE
            holder.getView<LinearLayout>(R.id.cl_item).isEnabled = true
        }

        // The shown name falls back from district to city to province: an entry with an empty
        // district and a city set shows the city, and an entry with all three empty shows "".
        val name = (if (TextUtils.isEmpty(item.district)) (if (TextUtils.isEmpty(item.city)) (item.province
                ?: "") else item.city) else item.district)
        val tvAdress = holder.getView<TextView>(R.id.tv_address_name)
        tvAdress.text = name
        val ivLocal = holder.getView<ImageView>(R.id.address_location)
        ivLocal.visibility = if (item.isLocation) View.VISIBLE else View.GONE

        YLogUtils.e("city mangaer " + item.iconId)
        YLogUtils.e("city mangaer type " + item.type)
        // Type 1 takes its icon from getHFWeatherIcon and type 2 from getMojiWeatherIcon; any
        // other type leaves the image as it was.
        when (item.type) {
            1 -> {
                holder.setImageResource(R.id.adress_detail, WeatherTools.getHFWeatherIcon(item.iconId))
            }
            2 -> {
                holder.setImageResource(R.id.adress_detail, WeatherTools.getMojiWeatherIcon(item.iconId))
            }
        }

        val tvTemperature = holder.getView<TextView>(R.id.tv_t)
        tvTemperature.text = item.weatherRange ?: ""
        val rlBg = holder.getView<RelativeLayout>(R.id.rl_bg)
        // The background's selected state marks the city currently shown.
        rlBg.isSelected = item.isCurrentShow
        val tvDefault = holder.getView<TextView>(R.id.tv_default)
        // The selected state and the label text both follow isDefault, so the label reads as
        // already default or as the option to set it.
        tvDefault.isSelected = item.isDefault
        holder.getView<TextView>(R.id.tv_default).text = if (item.isDefault) "已为默认城市" else "设为默认城市"
    }
}
