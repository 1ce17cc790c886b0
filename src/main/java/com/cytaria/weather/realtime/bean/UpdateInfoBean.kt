/*
 * Update details; mustUpdate is held as text, not a boolean.
 */
package com.cytaria.weather.realtime.bean

class UpdateInfoBean {
    var mustUpdate: String? = null
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null

}
