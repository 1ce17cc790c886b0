package com.cytaria.weather.realtime.bean

/**
 * EventBus message: code is a cityId (or -1), message the word such as "city_select".
 */
class MessageEvent(val code: Int, val message: String)
