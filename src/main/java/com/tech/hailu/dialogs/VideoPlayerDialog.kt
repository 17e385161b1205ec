/*
 * Opens a dialog that plays filePath in an AndExoPlayerView, sized to full width and content
 * height. The dialog field is assigned only inside openDialog, so reading it earlier throws.
 */
package com.tech.hailu.dialogs

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import com.potyvideo.library.AndExoPlayerView
import com.tech.hailu.R

class VideoPlayerDialog(var context:Context,var filePath:String?) {
    lateinit var dialog:Dialog
    fun openDialog() {
        dialog = Dialog(context)
        dialog.setContentView(R.layout.layout_video_player)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.findViewById<AndExoPlayerView>(R.id.andExoPlayerView)?.setSource(filePath)
        dialog.show()
    }
}
