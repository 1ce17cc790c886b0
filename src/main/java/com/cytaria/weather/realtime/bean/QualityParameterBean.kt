/*
 * Named entry with type, integer value and status; arguments that are left out keep value at 0 and
 * the text fields null.
 */
package com.cytaria.weather.realtime.bean

class QualityParameterBean(name: String? = null,type: String? = null,value:Int=0, status: String? = null ) {
    var name: String? = null
    var type: String? = null
    var value: Int = 0
    var status: String? = null
    init {
        this.name = name
        this.type = type
        this.value = value
        this.status = status
    }
}
