/*
 * Hosts the home screen by placing a HomeFragment in the fl_main container; this activity loads no
 * data itself.
 */
package com.cytaria.weather.realtime.ui

import android.os.Bundle
import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.ui.base.BaseActivity
import com.cytaria.weather.realtime.ui.home.HomeFragment

class MainActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            // Only on a fresh start: after recreation the fragment manager restores the fragment
            // already there, and replacing it would build a new one.
            supportFragmentManager.beginTransaction().replace(R.id.fl_main, HomeFragment()).commit()
        }
    }

    override fun initData() {
    }
}
