package com.tech.hailu.utils.touchableImageView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/** An ImageView that pinch-zooms, pans while zoomed and returns to its scale type on double tap. */
class TouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private var baseType: ScaleType? = null
    private val m = Matrix()
    private var lastX = 0f
    private var lastY = 0f
    private val scaler = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(d: ScaleGestureDetector): Boolean {
            if (baseType == null) {
                m.set(imageMatrix)
                baseType = scaleType
                scaleType = ScaleType.MATRIX
            }
            m.postScale(d.scaleFactor, d.scaleFactor, d.focusX, d.focusY)
            imageMatrix = m
            return true
        }
    })
    private val taps = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            baseType?.let { scaleType = it }
            baseType = null
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        scaler.onTouchEvent(e)
        taps.onTouchEvent(e)
        if (e.actionMasked == MotionEvent.ACTION_MOVE && baseType != null && !scaler.isInProgress && e.pointerCount == 1) {
            m.postTranslate(e.x - lastX, e.y - lastY)
            imageMatrix = m
        }
        lastX = e.x
        lastY = e.y
        parent?.requestDisallowInterceptTouchEvent(baseType != null)
        return true
    }
}
