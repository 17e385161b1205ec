package com.tech.hailu.utils.recordingAnimator

import android.view.View

fun interface OnRecordClickListener {
    fun onClick(v: View?)
}
