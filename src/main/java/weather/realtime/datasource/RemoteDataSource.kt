/*
 * Fetches weather data and submits feedback through a Retrofit service, turning each response into
 * a ResultData. The public entry points wrap the request methods in safeApiCall, and each request
 * constructs a new CommonRetrofitClient(2) to get its service. A response code of 200 yields
 * Success with the response data; any other code yields Error holding an IOException.
 */
package weather.realtime.datasource

import android.util.Log
import com.cytaria.weather.realtime.api.CommonRetrofitClient
import com.cytaria.weather.realtime.bean.FeedbackBean
import com.cytaria.weather.realtime.bean.base.ResultData
import com.cytaria.weather.realtime.bean.weather.Weather
import com.cytaria.weather.realtime.util.ToastUtils
import com.cytaria.weather.realtime.util.safeApiCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

class RemoteDataSource {

    suspend fun feedback(
        bean: FeedbackBean
    ): ResultData<String> {
        return safeApiCall {
            requestFeedback(bean)
        }
    }

    suspend fun requestFeedback(bean: FeedbackBean): ResultData<String> {
        val services =
            CommonRetrofitClient(2).getService()
        val feedResult = services.getFeedResult(bean)
        // Only code 200 counts as success; any other code, such as 404, becomes an Error whose
        // message is the fixed prefix followed directly by the server message, with no separator.
        return if (feedResult.code == 200) {
            ResultData.Success(feedResult.data)
        } else {
            ResultData.Error(IOException("Failed to get feedback${feedResult.message}"))
        }
    }


    suspend fun getWeatherInfo(
        headers: MutableMap<String, Any>,
        map: MutableMap<String, Any>
    ): ResultData<Weather> {
        return safeApiCall {
            getWeather(headers, map)
        }
    }

    suspend fun getWeather(
        headers: MutableMap<String, Any>, map: MutableMap<String, Any>
    ): ResultData<Weather> {
        val services =
            CommonRetrofitClient(2).getService()
        val weatherInfo = services.postWeatherInfo(headers, map)
        // Logs the response code at error level before it is checked.
        Log.e("天气数据", "获取数据" + weatherInfo.code)
        return if (weatherInfo.code == 200) {
            ResultData.Success(weatherInfo.data)
        } else {
            // The server message is shown to the user as a toast (on the main thread) and is also
            // carried in the returned error.
            withContext(Dispatchers.Main) { ToastUtils.showLong(weatherInfo.message) }
            ResultData.Error(IOException("Failed to get weather${weatherInfo.message}"))
        }
    }
}
