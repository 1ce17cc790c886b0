/*
 * Splits drags between a chart and a list that sit inside one scrolling page.
 */
package com.cytaria.weather.realtime.util

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

object WTCommonUtils {

    /**
     * Inside the page's scroll view: the chart keeps its sideways drags, the list scrolls with the page.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun solveScrollConflict(chartView: View, recyclerView: RecyclerView) {
        // The list leaves vertical scrolling to the enclosing page instead of scrolling on its
        // own.
        recyclerView.isNestedScrollingEnabled = false
        var downX = 0f
        var downY = 0f
        chartView.setOnTouchListener { v, e ->
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = e.x
                    downY = e.y
                }
                // Compares the distance moved since the down point: a drag more sideways than
                // vertical stops every ancestor from intercepting, so the chart keeps it;
                // otherwise they may take it.
                MotionEvent.ACTION_MOVE ->
                    v.parent.requestDisallowInterceptTouchEvent(abs(e.x - downX) > abs(e.y - downY))
            }
            // Returning false leaves the chart's own touch handling in place.
            false
        }
    }
}
