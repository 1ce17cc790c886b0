/*
 * Name, status, integer resource and info text; init copies each optional argument into a
 * property, so omitted ones stay null or 0.
 */
package com.cytaria.weather.realtime.bean

class LiveIndexBean(name: String? = null, status: String? = null, resource: Int = 0, info: String? = null) {
    var name: String? = null
    var status: String? = null
    var resource: Int = 0
    var info: String? = null
    init {
        this.name = name
        this.status = status
        this.resource = resource
        this.info = info
    }
}
