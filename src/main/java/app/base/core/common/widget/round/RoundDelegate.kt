package app.base.core.common.widget.round

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.cytaria.weather.realtime.R

/**
 * Reads a view's round attributes (res/values/air.xml) and gives the view a rounded solid background.
 */
class RoundDelegate(private val view: View, context: Context, attrs: AttributeSet?) {
    private val drawable = GradientDrawable()
    private var radius: Int
    private val circle: Boolean
    private val square: Boolean

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundDelegate)
        radius = a.getDimensionPixelSize(R.styleable.RoundDelegate_rd_radius, 0)
        circle = a.getBoolean(R.styleable.RoundDelegate_rd_isCircle, false)
        square = a.getBoolean(R.styleable.RoundDelegate_rd_isSquare, false)
        drawable.setColor(a.getColor(R.styleable.RoundDelegate_rd_backgroundColor, Color.TRANSPARENT))
        a.recycle()
    }

    fun isCircle() = circle

    fun isSquare() = square

    fun setRadius(radius: Int) {
        this.radius = radius
        refresh()
    }

    fun refresh() {
        drawable.cornerRadius = radius.toFloat()
        if (view.background !== drawable) view.background = drawable
    }
}
