/*
 * Runs a suspending call and returns any Exception it throws as ResultData.Error.
 */
package com.cytaria.weather.realtime.util

import com.cytaria.weather.realtime.bean.base.ResultData

suspend fun <T> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> =
    try {
        call()
    } catch (e: Exception) {
        ResultData.Error(e)
    }
