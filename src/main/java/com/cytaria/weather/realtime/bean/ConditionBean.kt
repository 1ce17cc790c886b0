/*
 * Current-condition snapshot holding address, icon, temperature, weather text and time, with text
 * fields starting empty.
 */
package com.cytaria.weather.realtime.bean

class ConditionBean {
    var address: String? = ""
    var weatherIcon: Int = 0
    var temp: String? = ""
    var weatherText: String? = ""
    var time: String? = ""
    var isLocation: Boolean? = false
    /**
     * isLocation is left out here, so two beans that differ only in that flag print the same.
     */
    override fun toString(): String {
        return "ConditionBean(address=$address, weatherIcon=$weatherIcon, temp=$temp, weatherText=$weatherText, time=$time)"
    }

}
