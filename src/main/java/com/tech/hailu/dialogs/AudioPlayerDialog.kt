/*
 * Plays one audio file in a full-width dialog through JcPlayerView, using a playlist that holds
 * only filePath. Dismissing the dialog kills the player.
 */
package com.tech.hailu.dialogs

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import com.example.jean.jcplayer.model.JcAudio
import com.example.jean.jcplayer.view.JcPlayerView
import com.tech.hailu.R

class AudioPlayerDialog(var context: Context, var filePath: String?) {

    /**
     * This is assigned only in openDialog, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: Dialog

    fun openDialog() {
        dialog = Dialog(context)
        dialog.setContentView(R.layout.layout_audio_player)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val audios = ArrayList<JcAudio>()
        // filePath must be non-null here, otherwise !! throws before the dialog appears.
        audios.add(JcAudio.createFromURL("url audio", filePath!!))
        val jcPlayerView = dialog.findViewById<JcPlayerView>(R.id.jcplayer)
        jcPlayerView?.initPlaylist(audios, null)
        dialog.setOnDismissListener { jcPlayerView?.kill() }
        dialog.show()
    }
}
