package com.cytaria.weather.realtime.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class JudgeNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : NestedScrollView(context, attrs) {

    /** Scrolls fully in a focus direction (View.FOCUS_UP / FOCUS_DOWN). */
    fun 鷙蠶龘籲龘矡鼕齇(direction: Int) = fullScroll(direction)

    fun 鱅簾颱齇爩齇鷙竈(x: Int, y: Int) = scrollTo(x, y)
}
