/*
 * Protocol settings for an app source and channel; every field starts null.
 */
package com.cytaria.weather.realtime.bean

class AgreementConfig {
    var appSource: String? = null
    var channel: String? = null
    var protocolType: Int? = null
    var protocolUrl: String? = null
}
