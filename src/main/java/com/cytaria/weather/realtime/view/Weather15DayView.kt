/*
 * Draws a day-by-day temperature chart with a weekday row at the top. The highs form one line with
 * their values above, the lows another with their values below, one fixed-width column per day.
 * setList and setColor store their input and redraw. onDraw scales every temperature between the
 * overall max and min. onTouchEvent scrolls the drawing sideways by the finger's movement,
 * stopping when the last column reaches the right edge.
 */
package com.cytaria.weather.realtime.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.cytaria.weather.realtime.bean.Weather15DayBean
import com.cytaria.weather.realtime.util.WTScreenUtil

/**
 * Trend chart: each day's high and low temperatures as two lines with their values, one column a
 * day; it scrolls sideways when the days are wider than the view.
 */
class Weather15DayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private var days: List<Weather15DayBean> = emptyList()
    private var highColor = Color.RED
    private var lowColor = Color.BLUE
    /**
     * Every day gets this width, so the content is 56dp times the number of days wide.
     */
    private val columnWidth = WTScreenUtil.dp2px(56f).toFloat()
    private val textSize = WTScreenUtil.dp2px(12f).toFloat()
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = WTScreenUtil.dp2px(2f).toFloat() }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = this@Weather15DayView.textSize
        textAlign = Paint.Align.CENTER
    }
    /**
     * Finger x at the previous touch event, used for the scroll step.
     */
    private var lastX = 0f

    fun setList(list: List<Weather15DayBean>?) {
        days = list ?: emptyList()
        // New data always starts scrolled back to the first day.
        scrollTo(0, 0)
        invalidate()
    }

    fun setColor(highColor: Int, lowColor: Int) {
        this.highColor = highColor
        this.lowColor = lowColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (days.isEmpty()) return
        // The higher of each day's two values goes on the high line and the lower on the low line,
        // whichever of day or night it was.
        val highs = days.map { maxOf(it.tempDay, it.tempNight) }
        val lows = days.map { minOf(it.tempDay, it.tempNight) }
        // Safe to force, since days is not empty here.
        val max = highs.maxOrNull()!!
        val min = lows.minOrNull()!!
        // Rows: weekday, high value, chart, low value.
        val top = textSize * 3.5f
        // The chart stops two text heights above the bottom to leave room for the low labels.
        val bottom = height - textSize * 2f
        // Maps temperatures linearly, max to top and min to bottom. With min 10, max 20, top 100
        // and bottom 300, 15 lands at 200. When all values are equal, both lines sit in the
        // middle.
        fun y(t: Int) = if (max == min) (top + bottom) / 2 else bottom - (t - min) * (bottom - top) / (max - min)
        // Column centre in content coordinates; the scroll offset shifts it on screen.
        fun x(i: Int) = columnWidth * i + columnWidth / 2
        textPaint.color = Color.GRAY
        days.forEachIndexed { i, day -> canvas.drawText(day.weekDay ?: "", x(i), textSize * 1.2f, textPaint) }
        // Draws the highs first, then the lows; below puts the lows' labels under their points.
        for ((temps, color, below) in listOf(Triple(highs, highColor, false), Triple(lows, lowColor, true))) {
            linePaint.color = color
            textPaint.color = color
            temps.forEachIndexed { i, t ->
                if (i > 0) canvas.drawLine(x(i - 1), y(temps[i - 1]), x(i), y(t), linePaint)
                canvas.drawCircle(x(i), y(t), linePaint.strokeWidth * 1.5f, linePaint)
                canvas.drawText("$t°", x(i), if (below) y(t) + textSize * 1.5f else y(t) - textSize * 0.7f, textPaint)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastX = event.x
            MotionEvent.ACTION_MOVE -> {
                // 0 when all the columns fit, so the chart then stays still.
                val maxScroll = maxOf(0, (columnWidth * days.size).toInt() - width)
                scrollTo((scrollX + (lastX - event.x).toInt()).coerceIn(0, maxScroll), 0)
                lastX = event.x
            }
        }
        // Claims the gesture from ACTION_DOWN onward, so the move events keep arriving.
        return true
    }
}
