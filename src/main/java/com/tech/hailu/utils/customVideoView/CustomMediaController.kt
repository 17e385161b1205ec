package com.tech.hailu.utils.customVideoView

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.VideoView

/** Play/pause, a seek bar and an optional full-screen (landscape) toggle for a CustomVideoView. */
class CustomMediaController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val play = ImageButton(context)
    private val seek = SeekBar(context)
    private val full = ImageButton(context).apply { setImageResource(android.R.drawable.ic_menu_crop) }
    private var player: VideoView? = null
    private val update = object : Runnable {
        override fun run() {
            player?.let {
                seek.max = maxOf(it.duration, 0)
                seek.progress = it.currentPosition
                play.setImageResource(if (it.isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
            }
            postDelayed(this, 500)
        }
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(play)
        addView(seek, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(full)
        play.setImageResource(android.R.drawable.ic_media_play)
        play.setOnClickListener { player?.run { if (isPlaying) pause() else start() } }
        seek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) player?.seekTo(progress)
            }
            override fun onStartTrackingTouch(s: SeekBar?) {}
            override fun onStopTrackingTouch(s: SeekBar?) {}
        })
        full.setOnClickListener {
            (context as? Activity)?.run {
                requestedOrientation = if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    fun setFullscreenEnabled(enabled: Boolean) {
        full.visibility = if (enabled) VISIBLE else GONE
    }

    internal fun attach(view: VideoView) {
        player = view
        removeCallbacks(update)
        post(update)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeCallbacks(update)
        if (player != null) post(update)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(update)
        super.onDetachedFromWindow()
    }
}
