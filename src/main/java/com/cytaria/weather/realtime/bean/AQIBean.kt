/*
 * Holds a name, content text and integer id, each copied from an optional constructor argument.
 */
package com.cytaria.weather.realtime.bean

class AQIBean(name: String? = null, content: String? = null, id: Int = 0) {
    var name: String? = null
    var content: String? = null
    var id: Int = 0

    init {
        this.name = name
        this.content = content
        this.id = id
    }
}
