/*
 * Reads the um_app_key string through RealApplication's context delegate afresh on every call,
 * caching nothing.
 */
package com.weather.base.core.config

import com.cytaria.weather.realtime.R
import com.cytaria.weather.realtime.app.RealApplication

object AppConfig {

    /** Whether the analytics key setting (R.string.um_app_key) is empty. */
    @JvmStatic
    fun isUmAppKeyEmpty(): Boolean = RealApplication.contextDelegate.getString(R.string.um_app_key).isEmpty()
}
