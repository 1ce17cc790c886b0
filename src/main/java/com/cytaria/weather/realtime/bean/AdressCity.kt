/*
 * City-level AdressBean that may nest a list of further AdressCity entries.
 */
package com.cytaria.weather.realtime.bean

/**
 * 市级
 */
class AdressCity : AdressBean() {
    var areaList: List<AdressCity>? = null
}
