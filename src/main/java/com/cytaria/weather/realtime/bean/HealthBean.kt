/*
 * Title, category and integer resource, copied from optional constructor arguments into mutable
 * properties, so omitted ones stay null or 0.
 */
package com.cytaria.weather.realtime.bean

class HealthBean(title: String? = null, category: String? = null, resource: Int = 0) {
    var title: String? = null
    var category: String? = null
    var resource: Int = 0

    init {
        this.title = title
        this.category = category
        this.resource = resource
    }
}
