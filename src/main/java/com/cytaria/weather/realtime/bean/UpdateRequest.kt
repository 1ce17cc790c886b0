/*
 * Carries configKey, appSource and channelName, each null until assigned.
 */
package com.cytaria.weather.realtime.bean

/**
 * 发送给后台版本更新接口的参数bean
 */
class UpdateRequest {
    var configKey: String? = null
    var appSource: String? = null
    var channelName: String? = null
}
