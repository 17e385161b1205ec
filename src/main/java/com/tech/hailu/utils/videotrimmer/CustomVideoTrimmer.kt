package com.tech.hailu.utils.videotrimmer

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import com.tech.hailu.interfaces.OnRangeSeekBarListener
import com.tech.hailu.interfaces.OnTrimVideoListener
import java.io.File

/** Plays a video, lets the user pick a range of at most maxDuration seconds and saves that range as a new file. */
class CustomVideoTrimmer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val video = VideoView(context)
    private val info = TextView(context)
    private val range = RangeSeekBarView(context)
    private var uri: Uri? = null
    private var maxDurationMs = 0L
    private var durationMs = 0L
    private var startMs = 0L
    private var endMs = 0L
    private var trimListener: OnTrimVideoListener? = null
    private var videoListener: OnK4LVideoListener? = null
    private val stopAtEnd = object : Runnable {
        override fun run() {
            if (video.isPlaying && video.currentPosition >= endMs) {
                video.pause()
                video.seekTo(startMs.toInt())
            }
            postDelayed(this, 100)
        }
    }

    init {
        orientation = VERTICAL
        addView(video, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f).apply { gravity = Gravity.CENTER })
        addView(info)
        addView(range, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val buttons = LinearLayout(context)
        val cancel = Button(context).apply { text = context.getString(android.R.string.cancel) }
        val save = Button(context).apply { text = context.getString(android.R.string.ok) }
        buttons.addView(cancel, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(save, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(buttons)
        cancel.setOnClickListener { trimListener?.cancelAction() }
        save.setOnClickListener { trim() }
        video.setOnTouchListener { _, e ->
            if (e.action == android.view.MotionEvent.ACTION_UP) { if (video.isPlaying) video.pause() else video.start() }
            true
        }
        video.setOnPreparedListener {
            durationMs = it.duration.toLong()
            endMs = if (maxDurationMs in 1 until durationMs) maxDurationMs else durationMs
            range.maxSpan = if (maxDurationMs > 0 && durationMs > 0) minOf(100f, maxDurationMs * 100f / durationMs) else 100f
            range.setThumbValue(0, 0f)
            range.setThumbValue(1, if (durationMs > 0) endMs * 100f / durationMs else 100f)
            showInfo()
            videoListener?.onVideoPrepared()
        }
        range.addOnRangeSeekBarListener(object : OnRangeSeekBarListener {
            override fun onCreate(view: RangeSeekBarView, index: Int, value: Float) {}
            override fun onSeekStart(view: RangeSeekBarView, index: Int, value: Float) { video.pause() }
            override fun onSeekStop(view: RangeSeekBarView, index: Int, value: Float) {}
            override fun onSeek(view: RangeSeekBarView, index: Int, value: Float) {
                startMs = (view.values[0] * durationMs / 100).toLong()
                endMs = (view.values[1] * durationMs / 100).toLong()
                video.seekTo((if (index == 0) startMs else endMs).toInt())
                showInfo()
            }
        })
    }

    private fun showInfo() {
        info.text = DateUtils.formatElapsedTime(startMs / 1000) + " - " + DateUtils.formatElapsedTime(endMs / 1000) +
                " (" + DateUtils.formatElapsedTime((endMs - startMs) / 1000) + ")"
    }

    fun setMaxDuration(seconds: Int) { maxDurationMs = seconds * 1000L }
    fun setOnTrimVideoListener(l: OnTrimVideoListener) { trimListener = l }
    fun setOnK4LVideoListener(l: OnK4LVideoListener) { videoListener = l }
    fun setVideoInformationVisibility(visible: Boolean) { info.visibility = if (visible) VISIBLE else GONE }

    fun setVideoURI(videoUri: Uri) {
        uri = videoUri
        video.setVideoURI(videoUri)
        video.requestFocus()
        removeCallbacks(stopAtEnd)
        post(stopAtEnd)
    }

    private fun trim() {
        val listener = trimListener ?: return
        val src = TrimmerUtils.getPath(context, uri) ?: return listener.onError("No video")
        video.pause()
        listener.onTrimStarted()
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: context.cacheDir
        val dst = File(dir, "trimmed_" + System.currentTimeMillis() + ".mp4")
        val from = startMs
        val to = endMs
        Thread {
            try {
                TrimmerUtils.trim(src, dst, from, to)
                listener.getResult(Uri.parse(dst.path))
            } catch (e: Exception) {
                dst.delete()
                listener.onError(e.message ?: e.toString())
            }
        }.start()
    }

    fun destroy() {
        removeCallbacks(stopAtEnd)
        video.stopPlayback()
    }
}
