/*
 * Fetches weather data through the repository off the main thread and publishes either the payload
 * or an exception into one LiveData, so observers tell success from failure by the value's type.
 */
package com.cytaria.weather.realtime.vm

import androidx.lifecycle.MutableLiveData
import com.cytaria.weather.realtime.bean.base.ResultData
import com.cytaria.weather.realtime.repository.WeatherRepository
import com.cytaria.weather.realtime.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import java.io.IOException

class WeatherViewModel(private val weatherRepository: WeatherRepository) : BaseViewModel() {
    /**
     * Holds either a data payload or an exception, which is why its type is Any?.
     */
    val weatherLiveData = MutableLiveData<Any?>()
    fun getWeatherInfo(
        headers: Map<String, Any>,
        map: Map<String, Any>
    ): Job = launch {
        // Fetch on the IO dispatcher, then publish the result from the launching context
        val result = withContext(Dispatchers.IO) {
            weatherRepository.getWeatherInfo(headers, map)
        }
        when (result) {
            is ResultData.Success -> {
                // A success without data is reported as an IOException, so a success never reaches
                // observers as null.
                if (result.data == null) {
                    weatherLiveData.setValue(IOException("Failed to get data"))
                } else {
                    weatherLiveData.setValue(result.data)
                }
            }
            is ResultData.Error -> {
                weatherLiveData.setValue(result.exception)
            }
        }
    }
}
