/*
 * Configuration entry with a key and value, channel, app source, status flags and timestamp text;
 * numeric fields default to 0 and text fields to null.
 */
package com.cytaria.weather.realtime.bean

/**
 * 版本更新返回带的参数bean
 */
class UpdateBean {
    var id: Int = 0
    var deleted: Int = 0
    var remark: String? = null
    var type: Int = 0
    var configKey: String? = null
    var configValue: String? = null
    var name: String? = null
    var status: Int = 0
    var lastValues: String? = null
    var channelName: String? = null
    var appSource: String? = null
    var createTime: String? = null
    var updateTime: String? = null
}
