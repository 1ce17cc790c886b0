/*
 * Throttles a view's clicks so that quick repeats reach the handler only once.
 */
package com.cytaria.weather.realtime.util

import android.os.SystemClock
import android.view.View

object WTRxUtils {

    interface OnEvent {
        fun onEventClick()
    }

    /** Calls onEvent on a click, dropping further clicks within the interval (shorter for type 1). */
    @JvmStatic
    @JvmOverloads
    fun doubleClick(view: View, onEvent: OnEvent, type: Int = 0) {
        val interval = if (type == 1) 500L else 1000L
        var last: Long? = null
        // This replaces any click listener the view already had; each call keeps its own last
        // time.
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            val before = last
            // The first click always passes. With type 1, clicks at 0, 300 and 600 ms run the
            // handler at 0 and 600 ms. elapsedRealtime ignores wall-clock changes.
            if (before == null || now - before >= interval) {
                last = now
                onEvent.onEventClick()
            }
        }
    }
}
