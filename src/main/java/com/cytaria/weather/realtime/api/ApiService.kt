package com.cytaria.weather.realtime.api

import com.cytaria.weather.realtime.bean.AgreementConfig
import com.cytaria.weather.realtime.bean.FeedbackBean
import com.cytaria.weather.realtime.bean.UpdateBean
import com.cytaria.weather.realtime.bean.UpdateRequest
import com.cytaria.weather.realtime.bean.weather.Weather
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface ApiService {

    @POST("api/feedback")
    suspend fun getFeedResult(@Body bean: FeedbackBean): BaseResponse<String>

    /** fields: province, city, area */
    @FormUrlEncoded
    @POST("api/weather")
    suspend fun postWeatherInfo(
        @HeaderMap headers: MutableMap<String, Any>,
        @FieldMap fields: MutableMap<String, Any>
    ): BaseResponse<Weather>

    @POST("api/update")
    suspend fun getUpdate(@Body request: UpdateRequest): BaseResponse<UpdateBean>

    @GET("api/agreements")
    suspend fun getAgreementConfig(): BaseResponse<List<AgreementConfig?>>
}
