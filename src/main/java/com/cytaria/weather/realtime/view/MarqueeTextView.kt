/*
 * Keeps a text view on one line that scrolls its text, repeating without end, whether or not the
 * view really has focus.
 */
package com.cytaria.weather.realtime.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * One line that scrolls sideways when it is longer than the view.
 */
class MarqueeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        // Marquee scrolling works only on single-line text.
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // −1 repeats the marquee forever.
        marqueeRepeatLimit = -1
    }

    // The marquee only runs on a focused view.
    override fun isFocused(): Boolean = true
}
