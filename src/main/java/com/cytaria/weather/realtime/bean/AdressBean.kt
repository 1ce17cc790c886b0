package com.cytaria.weather.realtime.bean

/**
 * 省、市、区的公共部分
 */
open class AdressBean {
    var name: String? = null
    var code: String? = null
}
