/*
 * Adds a view model to BaseActivity. It is created before super.onCreate so that every setup step
 * can use mViewModel, and startObserve runs as the hook just before initData.
 */
package com.cytaria.weather.realtime.ui.base

import android.os.Bundle
import com.cytaria.weather.realtime.vm.base.BaseViewModel

abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity() {

    lateinit var mViewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        super.onCreate(savedInstanceState)
    }

    override fun beforeInitData() = startObserve()

    abstract fun initVM(): VM

    abstract fun startObserve()
}
