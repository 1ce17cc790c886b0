package com.cytaria.weather.realtime.vm

import androidx.lifecycle.MutableLiveData
import app.base.core.common.repository.FeedbackRepository
import com.cytaria.weather.realtime.bean.FeedbackBean
import com.cytaria.weather.realtime.bean.base.ResultData
import com.cytaria.weather.realtime.util.ToastUtils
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
        // Only Success updates resultLiveData, which closes the screen; a failure is toasted and
        // the screen stays with what was typed.
        if (result is ResultData.Success) {
            resultLiveData.value = result.data
        } else {
            ToastUtils.showShort("反馈提交失败，请稍后重试")
        }
    }

}
