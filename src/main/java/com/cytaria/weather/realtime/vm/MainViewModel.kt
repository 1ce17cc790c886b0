/*
 * A BaseViewModel that takes a MainRepository as a plain constructor parameter, not a property,
 * and keeps a private String LiveData.
 */
package com.cytaria.weather.realtime.vm

import androidx.lifecycle.MutableLiveData
import app.base.core.common.repository.MainRepository
import com.cytaria.weather.realtime.vm.base.BaseViewModel

class MainViewModel(mainRepository: MainRepository) : BaseViewModel() {

    private val resultLiveData = MutableLiveData<String>()
}
