package com.cytaria.weather.realtime.api

/**
 * The service's answer: code 200 means ok.
 */
class BaseResponse<T>(val code: Int, val message: String?, val data: T?)
