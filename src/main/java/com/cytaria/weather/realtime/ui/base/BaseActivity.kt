/*
 * Base for activities. onCreate registers the activity with YIActivityUtil, sets the subclass
 * layout, then runs initView, beforeInitData and initData in that order. onDestroy removes it
 * again before the platform teardown.
 */
package com.cytaria.weather.realtime.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cytaria.weather.realtime.util.YIActivityUtil

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        YIActivityUtil.getInstance().add(this)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        beforeInitData()
        initData()
    }

    override fun onDestroy() {
        YIActivityUtil.getInstance().remove(this)
        super.onDestroy()
    }

    internal open fun beforeInitData() {}

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()
}
