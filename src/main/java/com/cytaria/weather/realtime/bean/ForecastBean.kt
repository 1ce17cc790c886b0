/*
 * One forecast entry of icon, time and temperature; text fields start as empty strings.
 */
package com.cytaria.weather.realtime.bean

class ForecastBean {
    var weatherIcon: Int = 0
    var time: String? = ""
    var temp: String? = ""
    override fun toString(): String {
        return "ForecastBean(weatherIcon=$weatherIcon, time=$time, temp=$temp)"
    }

}
