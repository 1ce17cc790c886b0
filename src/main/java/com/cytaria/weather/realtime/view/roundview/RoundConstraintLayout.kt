/*
 * Lays children out as a ConstraintLayout while a RoundDelegate, built from the view's XML
 * attributes, controls its shape. Measuring can force a square, and each layout pass sets the
 * delegate's radius to half the height when it reports a circle, and otherwise refreshes it.
 */
package com.cytaria.weather.realtime.view.roundview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.core.common.widget.round.RoundDelegate

class RoundConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): ConstraintLayout(context, attrs, defStyle) {
    val delegate: RoundDelegate = RoundDelegate(this, context, attrs)


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if(delegate.isCircle()){
            // Runs after super.onLayout so the final height is used; a height of 121 gives radius
            // 60 by integer division.
            delegate.setRadius(height/2)
        }else{
            delegate.refresh()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A square takes the larger measured side, as far as the parent's specs allow it on both
        // axes, e.g. exactly 200x150 becomes 150x150.
        if (delegate.isSquare()){
            // This pass only supplies the measured sizes used to pick the side; the second call
            // replaces them.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            val side = measuredWidth.coerceAtLeast(measuredHeight)
            val squareMeasureSpec = MeasureSpec.makeMeasureSpec(
                resolveSize(side, widthMeasureSpec).coerceAtMost(resolveSize(side, heightMeasureSpec)),
                MeasureSpec.EXACTLY
            )
            super.onMeasure(squareMeasureSpec, squareMeasureSpec)
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
