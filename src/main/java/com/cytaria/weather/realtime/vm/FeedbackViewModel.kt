package com.cytaria.weather.realtime.vm

import androidx.lifecycle.MutableLiveData
import app.base.core.common.repository.FeedbackRepository
import com.cytaria.weather.realtime.bean.FeedbackBean
import com.cytaria.weather.realtime.bean.base.ResultData
import com.cytaria.weather.realtime.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {

    val resultLiveData = MutableLiveData<String>()

    fun getFeedback(bean: FeedbackBean): Job = launch {
        // submit runs on the IO dispatcher; the assignment below runs back on the launch context.
        val result = withContext(Dispatchers.IO) {
            feedbackRepository.submit(bean)
        }
        // Only Success updates resultLiveData; other results keep the previous value, so observers
        // get no signal on failure.
        if (result is ResultData.Success) {
            resultLiveData.value = result.data
        }
    }

}
