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
            // Radius uses the height just set by super.onLayout, e.g. height 120 gives radius 60;
            // width is ignored.
            delegate.setRadius(height/2)
        }else{
            delegate.refresh()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width and height are zero before the first layout, so that pass keeps the parent's
        // specs; later passes ignore them, e.g. 200x150 becomes exactly 200x200.
        if (delegate.isSquare() && width > 0 && height > 0){
            // Force a square measurement once the view already has a size
            val widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                width.coerceAtLeast(height),
                MeasureSpec.EXACTLY
            )
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
