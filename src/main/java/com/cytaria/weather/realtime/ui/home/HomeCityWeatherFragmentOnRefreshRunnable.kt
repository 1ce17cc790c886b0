package com.cytaria.weather.realtime.ui.home

import refreshkit.layout.api.api.api.PullRefreshLayout

/**
 * Wraps finishRefresh so ending the refresh can be scheduled as a Runnable.
 */
class HomeCityWeatherFragmentOnRefreshRunnable(private val refreshLayout: PullRefreshLayout) : Runnable {
    override fun run() {
        refreshLayout.finishRefresh()
    }
}
