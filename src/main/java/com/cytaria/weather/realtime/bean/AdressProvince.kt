/*
 * Province-level AdressBean holding an optional list of its AdressCity entries.
 */
package com.cytaria.weather.realtime.bean

/**
 * 省级
 */
class AdressProvince :AdressBean(){
    var cityList:List<AdressCity>? = null
}
