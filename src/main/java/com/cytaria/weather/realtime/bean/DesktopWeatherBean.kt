/*
 * Pairs one current ConditionBean with a ForecastBean list; toString nests their own toString
 * output.
 */
package com.cytaria.weather.realtime.bean

class DesktopWeatherBean {
   var condition:ConditionBean? = null
    var forecast:List<ForecastBean>? = null

    override fun toString(): String {
        return "DesktopWeatherBean(condition=$condition, forecast=$forecast)"
    }
}
