/*
 * Gives each view model a main-thread coroutine scope whose SupervisorJob keeps one failed launch
 * from cancelling the others; onCleared cancels the scope, ending every job started through
 * launch.
 */
package com.cytaria.weather.realtime.vm.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}
