/*
 * Three nullable text fields, cid, cname and cip, all unset at first.
 */
package com.cytaria.weather.realtime.bean

class IpCityBean {
    var cid: String? = null
    var cname: String? = null
    var cip: String? = null
}
