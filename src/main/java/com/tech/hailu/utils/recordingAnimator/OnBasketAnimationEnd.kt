package com.tech.hailu.utils.recordingAnimator

fun interface OnBasketAnimationEnd {
    fun onAnimationEnd()
}
