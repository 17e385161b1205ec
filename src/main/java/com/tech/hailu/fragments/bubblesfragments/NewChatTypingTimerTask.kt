/*
 * Runs on the Timer's thread once the typing delay passes without edits, clearing the watcher's
 * flag and telling the fragment typing stopped.
 */
package com.tech.hailu.fragments.bubblesfragments

import android.util.Log
import java.util.TimerTask

internal class NewChatTypingTimerTask(private val mWatcher: NewChatTypingWatcher) : TimerTask() {
    override fun run() {
        mWatcher.isTyping = false
        Log.d(mWatcher.fragment.TAG, "stopped typing")
        mWatcher.fragment.currentUserStoppedTyping()
    }
}
