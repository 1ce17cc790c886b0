/*
 * City record with province and district text; state starts at 0 but may be null.
 */
package com.cytaria.weather.realtime.bean

class CityBean {
    var city: String? = null
    var code: String? = null
    var district: String? = null
    var province: String? = null
    var state: Int? = 0
}
