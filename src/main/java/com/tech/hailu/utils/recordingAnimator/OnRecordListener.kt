package com.tech.hailu.utils.recordingAnimator

interface OnRecordListener {
    fun onStart()
    fun onCancel()
    fun onFinish(recordTime: Long)
    fun onLessThanSecond() {}
}
