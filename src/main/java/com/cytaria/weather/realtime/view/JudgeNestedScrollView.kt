/*
 * A NestedScrollView subclass that adds no behaviour of its own, usable from XML.
 */
package com.cytaria.weather.realtime.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class JudgeNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : NestedScrollView(context, attrs)
