package com.tech.hailu.utils

import android.content.Context
import android.media.MediaRecorder
import android.os.Environment
import java.io.File

/** Records the microphone to an AAC file; stopRecording returns the file's path, or null when the recording failed. */
class VoiceRecording(private val context: Context) {
    private var recorder: MediaRecorder? = null
    private var path: String? = null

    fun startRecording() {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) ?: context.cacheDir
        path = File(dir, "AUD_" + System.currentTimeMillis() + ".m4a").absolutePath
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(path)
            prepare()
            start()
        }
    }

    fun stopRecording(): String? {
        recorder?.apply {
            if (runCatching { stop() }.isFailure) {
                path?.let { File(it).delete() }
                path = null
            }
            release()
        }
        recorder = null
        return path
    }
}
