/*
 * Holds eleven optional values, nine strings and two string lists, which the init block copies
 * into mutable properties of the same names. Callers may pass them by name or by position; a
 * positional call must follow the declared order starting with gan and hour.
 */
package com.cytaria.weather.realtime.bean

class TimeParameterBean(gan: String? = null,
                        hour: String? = null,
                        type: String? = null,
                        time: String? = null,
                        chongType: String? = null,
                        cs: String? = null,
                        xs: String? = null,
                        fs: String? = null,
                        yg: String? = null,
                        yi: List<String>? = null,
                        ji: List<String>? = null) {
    var gan: String? = null
    var hour: String? = null
    var type: String? = null
    var time: String? = null
    var chongType: String? = null
    var cs: String? = null
    var xs: String? = null
    var fs: String? = null
    var yg: String? = null
    /**
     * yi and ji stay null when not supplied, so readers must handle a missing list as well as an
     * empty one.
     */
    var yi: List<String>? = null
    var ji: List<String>? = null
    /**
     * The parameters share names with the properties, so the this prefix is what makes each line
     * write the property rather than the parameter.
     */
    init {
        this.gan = gan
        this.hour = hour
        this.type = type
        this.time = time
        this.chongType = chongType
        this.cs = cs
        this.xs = xs
        this.fs = fs
        this.yg = yg
        this.yi = yi
        this.ji = ji
    }
}
