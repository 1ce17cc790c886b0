/*
 * Adds a view model to BFragment. initVM is assigned before the view setup starts, and
 * startObserve fills the beforeInitData hook, so observers are registered before initData runs.
 */
package com.cytaria.weather.realtime.ui.base

import android.os.Bundle
import android.view.View
import com.cytaria.weather.realtime.vm.base.BaseViewModel

abstract class BVMFragment<VM : BaseViewModel> : BFragment() {

    lateinit var mViewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mViewModel = initVM()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun beforeInitData() = startObserve()

    abstract fun initVM(): VM

    abstract fun startObserve()
}
