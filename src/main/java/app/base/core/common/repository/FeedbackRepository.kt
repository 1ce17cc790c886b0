package app.base.core.common.repository

import com.cytaria.weather.realtime.bean.FeedbackBean
import com.cytaria.weather.realtime.bean.base.ResultData
import weather.realtime.datasource.RemoteDataSource

class FeedbackRepository(private val remoteDataSource: RemoteDataSource) {

    suspend fun submit(bean: FeedbackBean): ResultData<String> = remoteDataSource.feedback(bean)
}
