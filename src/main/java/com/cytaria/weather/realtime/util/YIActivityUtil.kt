/*
 * Keeps one process-wide list of activities that callers add and remove themselves; each one stays
 * strongly referenced until it is removed or popAllActivity runs.
 */
package com.cytaria.weather.realtime.util

import android.app.Activity

/**
 * Keeps the open activities so that they can all be closed at once.
 */
class YIActivityUtil private constructor() {

    private val activities = mutableListOf<Activity>()

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    fun popAllActivity() {
        // Iterates over a copy so that a remove() reached while finishing cannot break the loop,
        // then empties the list.
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

    companion object {
        private val instance = YIActivityUtil()

        @JvmStatic
        fun getInstance(): YIActivityUtil = instance
    }
}
