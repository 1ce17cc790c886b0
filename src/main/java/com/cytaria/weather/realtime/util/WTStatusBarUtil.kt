/*
 * Makes room for the status bar when content is drawn behind it. The system's status-bar height is
 * added to a view as top padding (plus height when that is fixed) or as top margin, and darkMode
 * switches the icon-colour flag.
 */
package com.cytaria.weather.realtime.util

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup

object WTStatusBarUtil {

    private fun statusBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // 0 when the system has no such dimen, which makes the helpers change nothing.
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }

    /** Pads a top bar by the status-bar height (a fixed height grows by as much). */
    @JvmStatic
    fun setPaddingSmart(activity: Activity, view: View) {
        val height = statusBarHeight(activity)
        val lp = view.layoutParams
        // Only a fixed height grows; MATCH_PARENT and WRAP_CONTENT are negative and stay. A 144 px
        // bar under a 72 px status bar becomes 216 px with 72 px more top padding, so its content
        // keeps its space.
        if (lp != null && lp.height > 0) {
            lp.height += height
            view.layoutParams = lp
        }
        // Padding is added to the existing value, so calling twice pads twice.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** Moves a view down by the status-bar height as a top margin. */
    @JvmStatic
    fun setMargin(activity: Activity, view: View) {
        // Views whose layout params carry no margins are left alone.
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // Adds to the existing margin, so a second call moves the view down again.
        lp.topMargin += statusBarHeight(activity)
        view.layoutParams = lp
    }

    /** Dark status-bar icons when dark is true, light ones otherwise. */
    @JvmStatic
    @JvmOverloads
    fun darkMode(activity: Activity, dark: Boolean = true) {
        // The light-status-bar flag exists only from API 23, so older versions are left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window.decorView
        // Only that one flag is set or cleared; the other system UI flags are kept.
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
