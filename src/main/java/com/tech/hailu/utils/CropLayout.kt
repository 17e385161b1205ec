/*
 * One Matrix maps image pixels to view pixels. Pinch and drag post scale and translate onto it,
 * and fit() resets it so the image covers the centred square frame. crop() inverts it to turn the
 * frame back into a pixel rectangle. Setting uri decodes a downsampled bitmap and refits, and
 * onSizeChanged rebuilds the frame and refits, so a uri set before layout is fitted once the view
 * has a size.
 */
package com.tech.hailu.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.tech.hailu.interfaces.OnCropListener
import kotlin.math.roundToInt

/** Shows the image at uri under a square frame; the user pans and pinches it, and crop() cuts out the framed part. */
class CropLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var bitmap: Bitmap? = null
    /**
     * Maps bitmap pixels to view pixels; only the gestures and fit() change it.
     */
    private val m = Matrix()
    private val frame = RectF()
    private val listeners = ArrayList<OnCropListener>()
    private val shade = Paint().apply { color = 0x99000000.toInt() }
    private val border = Paint().apply { style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = 2 * resources.displayMetrics.density }
    private var lastX = 0f
    private var lastY = 0f
    private val scaler = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(d: ScaleGestureDetector): Boolean {
            // postScale applies after the current mapping, so the zoom centres on the fingers'
            // focus point in view space.
            m.postScale(d.scaleFactor, d.scaleFactor, d.focusX, d.focusY)
            invalidate()
            return true
        }
    })

    var uri: Uri? = null
        set(value) {
            field = value
            // If decoding fails, bitmap stays null: nothing is drawn, isOffFrame is true and
            // crop() reports failure.
            bitmap = value?.let { load(it) }
            fit()
        }

    /**
     * True without a bitmap, or when the mapped image leaves any part of the frame uncovered.
     */
    val isOffFrame: Boolean
        get() {
            val b = bitmap ?: return true
            val r = RectF(0f, 0f, b.width.toFloat(), b.height.toFloat())
            m.mapRect(r)
            return !r.contains(frame)
        }

    fun addOnCropListener(listener: OnCropListener) { listeners.add(listener) }

    fun crop() {
        try {
            val b = bitmap ?: throw IllegalStateException("No image")
            val inverse = Matrix()
            m.invert(inverse)
            val r = RectF(frame)
            inverse.mapRect(r)
            // The inverted matrix maps the frame into bitmap pixels, then clamping keeps it
            // inside: on a 1000×800 bitmap, a mapped (-5.2, 40.6, 494.8, 540.6) gives left 0, top
            // 41 and size 500×500.
            val left = r.left.roundToInt().coerceIn(0, b.width - 1)
            val top = r.top.roundToInt().coerceIn(0, b.height - 1)
            val out = Bitmap.createBitmap(b, left, top, r.width().roundToInt().coerceIn(1, b.width - left), r.height().roundToInt().coerceIn(1, b.height - top))
            for (l in listeners) l.onSuccess(out)
        } catch (e: Exception) {
            for (l in listeners) l.onFailure(e)
        }
    }

    /**
     * No scheme or the "file" scheme reads by path; other schemes go through the ContentResolver,
     * where a null stream yields null.
     */
    private fun decode(u: Uri, o: BitmapFactory.Options): Bitmap? =
        if (u.scheme == null || u.scheme == "file") BitmapFactory.decodeFile(u.path, o)
        else context.contentResolver.openInputStream(u)?.use { BitmapFactory.decodeStream(it, null, o) }

    private fun load(u: Uri): Bitmap? {
        // The first decode only fills outWidth and outHeight; inSampleSize then doubles until the
        // longer side is at most 2048, so 5000 wide goes 1, 2, 4 and decodes near 1250.
        val o = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        decode(u, o)
        o.inJustDecodeBounds = false
        o.inSampleSize = 1
        while (maxOf(o.outWidth, o.outHeight) / o.inSampleSize > 2048) o.inSampleSize *= 2
        return decode(u, o)
    }

    private fun fit() {
        val b = bitmap
        if (b != null && !frame.isEmpty) {
            // The larger ratio makes the image cover the whole frame and discards any pan or zoom:
            // an 800 frame and a 1600×1200 bitmap give scale 2/3, drawing about 1067×800, centred.
            val scale = maxOf(frame.width() / b.width, frame.height() / b.height)
            m.setScale(scale, scale)
            m.postTranslate(frame.centerX() - b.width * scale / 2, frame.centerY() - b.height * scale / 2)
        }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // With no height constraint the view becomes square, matching its width.
        setMeasuredDimension(w, if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) w else getDefaultSize(w, heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The frame is a centred square of 80% of the shorter side: 1000×1400 gives (100, 300,
        // 900, 1100).
        val side = minOf(w, h) * 0.8f
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2)
        fit()
    }

    override fun onDraw(canvas: Canvas) {
        bitmap?.let { canvas.drawBitmap(it, m, null) }
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top, shade)
        canvas.drawRect(0f, frame.bottom, width.toFloat(), height.toFloat(), shade)
        canvas.drawRect(0f, frame.top, frame.left, frame.bottom, shade)
        canvas.drawRect(frame.right, frame.top, width.toFloat(), frame.bottom, shade)
        canvas.drawRect(frame, border)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        // Keeps scrolling parents from taking over a pan or pinch.
        parent?.requestDisallowInterceptTouchEvent(true)
        scaler.onTouchEvent(e)
        if (e.actionMasked == MotionEvent.ACTION_MOVE && !scaler.isInProgress && e.pointerCount == 1) {
            m.postTranslate(e.x - lastX, e.y - lastY)
            invalidate()
        }
        // When the first pointer lifts, the remaining finger is at index 1; tracking it keeps the
        // next pan from jumping.
        val i = if (e.actionMasked == MotionEvent.ACTION_POINTER_UP && e.actionIndex == 0) 1 else 0
        lastX = e.getX(i)
        lastY = e.getY(i)
        return true
    }
}
