/*
 * Address record built from a city and code, with the remaining fields starting empty, false or
 * zero until set; district is the only non-nullable text field.
 */
package com.cytaria.weather.realtime.bean

class AdressManagerBean(city: String, code: String) {
    var province: String? = ""
    var city: String? = city
    var district: String = ""
    var code: String? = code
    var isLocation: Boolean = false
    var type: Int = 0
    var isDefault: Boolean = false
    var address: String? = null
    var iconId: Int = 0
    var weatherRange: String? = ""
    var isCurrentShow: Boolean = false
    var cityId: Int = 0

}
