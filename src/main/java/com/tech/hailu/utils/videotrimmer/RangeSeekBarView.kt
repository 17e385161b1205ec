package com.tech.hailu.utils.videotrimmer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.tech.hailu.interfaces.OnRangeSeekBarListener
import kotlin.math.abs

/** Two thumbs over a bar, each at a value from 0 to 100; they stay at most maxSpan apart. */
class RangeSeekBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val values = floatArrayOf(0f, 100f)
    var maxSpan = 100f
    private val listeners = ArrayList<OnRangeSeekBarListener>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 10 * resources.displayMetrics.density
    private var active = -1

    fun addOnRangeSeekBarListener(l: OnRangeSeekBarListener) { listeners.add(l) }

    fun setThumbValue(index: Int, value: Float) {
        values[index] = value
        invalidate()
        for (l in listeners) l.onCreate(this, index, value)
    }

    private fun xOf(value: Float) = radius + (width - 2 * radius) * value / 100f

    override fun onDraw(canvas: android.graphics.Canvas) {
        val y = height / 2f
        paint.strokeWidth = radius / 2
        paint.color = Color.LTGRAY
        canvas.drawLine(radius, y, width - radius, y, paint)
        paint.color = Color.rgb(0xc2, 0x18, 0x5b)
        canvas.drawLine(xOf(values[0]), y, xOf(values[1]), y, paint)
        for (v in values) canvas.drawCircle(xOf(v), y, radius, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize((radius * 4).toInt(), heightMeasureSpec))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (width <= 2 * radius) return false
        val v = ((e.x - radius) * 100f / (width - 2 * radius)).coerceIn(0f, 100f)
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                active = if (abs(v - values[0]) <= abs(v - values[1])) 0 else 1
                for (l in listeners) l.onSeekStart(this, active, values[active])
            }
            MotionEvent.ACTION_MOVE -> if (active >= 0) {
                val other = 1 - active
                values[active] = if (active == 0) minOf(v, values[1]) else maxOf(v, values[0])
                if (values[1] - values[0] > maxSpan) values[other] = if (active == 0) values[0] + maxSpan else values[1] - maxSpan
                invalidate()
                for (l in listeners) l.onSeek(this, active, values[active])
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (active >= 0) {
                for (l in listeners) l.onSeekStop(this, active, values[active])
                active = -1
            }
        }
        return true
    }
}
