/*
 * Base for fragments. It inflates the layout the subclass names, then, once the view exists, runs
 * initView, the beforeInitData hook and initData in that order. Subclasses can therefore find
 * views and register observers before loading data.
 */
package com.cytaria.weather.realtime.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        beforeInitData()
        initData()
    }

    internal open fun beforeInitData() {}

    abstract fun setLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()
}
