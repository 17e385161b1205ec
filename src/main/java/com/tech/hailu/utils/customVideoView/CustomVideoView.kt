package com.tech.hailu.utils.customVideoView

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/** A VideoView driven by an in-layout CustomMediaController. */
class CustomVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VideoView(context, attrs) {
    fun setMediaController(controller: CustomMediaController?) {
        controller?.attach(this)
    }
}
