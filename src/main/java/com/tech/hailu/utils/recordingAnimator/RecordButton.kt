package com.tech.hailu.utils.recordingAnimator

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/** Press and hold to record: drives the attached RecordView; sliding left cancels. */
class RecordButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private var recordView: RecordView? = null
    private var clickListener: OnRecordClickListener? = null

    init {
        if (drawable == null) setImageResource(android.R.drawable.ic_btn_speak_now)
    }

    fun setRecordView(view: RecordView?) { recordView = view }
    fun setOnRecordClickListener(l: OnRecordClickListener) { clickListener = l }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                clickListener?.onClick(this)
                recordView?.onActionDown(e.rawX)
                animate().scaleX(1.5f).scaleY(1.5f).start()
            }
            MotionEvent.ACTION_MOVE -> recordView?.onActionMove(e.rawX)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                recordView?.onActionUp()
                animate().scaleX(1f).scaleY(1f).start()
            }
        }
        return true
    }
}
