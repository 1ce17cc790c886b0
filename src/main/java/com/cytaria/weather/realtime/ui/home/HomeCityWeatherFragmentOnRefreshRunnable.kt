/*
 * Ends the held RefreshLayout's refresh state when run, so the call can be posted for later.
 */
package com.cytaria.weather.realtime.ui.home

import com.scwang.smart.refresh.layout.api.RefreshLayout

class HomeCityWeatherFragmentOnRefreshRunnable(private val refreshLayout: RefreshLayout) : Runnable {
    override fun run() {
        refreshLayout.finishRefresh()
    }
}
