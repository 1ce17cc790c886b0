/*
 * Forwards weather requests to the remote data source as a suspend call, handing it fresh mutable
 * copies of the header and query maps rather than the caller's own maps.
 */
package com.cytaria.weather.realtime.repository

import com.cytaria.weather.realtime.bean.base.ResultData
import com.cytaria.weather.realtime.bean.weather.Weather
import weather.realtime.datasource.RemoteDataSource

class WeatherRepository(private val remoteDataSource: RemoteDataSource) {

    suspend fun getWeatherInfo(headers: Map<String, Any>, map: Map<String, Any>): ResultData<Weather> =
        remoteDataSource.getWeatherInfo(headers.toMutableMap(), map.toMutableMap())
}
