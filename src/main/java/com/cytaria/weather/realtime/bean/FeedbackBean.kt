/*
 * Feedback submission with contact, content, app and device details; feedbackType is 1 unless set.
 */
package com.cytaria.weather.realtime.bean

class FeedbackBean {
    var contactInformation:String? = null
    var content:String? = null
    var appSource:String? = null
    var deviceId:String? = null
    var appVersion:String? = null
    var feedbackType:Int = 1
}
