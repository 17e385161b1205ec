/*
 * Tracks typing in the chat input: the first edit reports started typing to NewChatFragment and
 * sets isTyping, and every edit restarts a 3000 ms timer whose NewChatTypingTimerTask reports
 * stopped typing. onTextChanged shows or hides widgets by whether the input is empty.
 */
package com.tech.hailu.fragments.bubblesfragments

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import java.util.Timer

internal class NewChatTypingWatcher(val fragment: NewChatFragment) : TextWatcher {
    var isTyping = false
    private var timer = Timer()
    private val DELAY: Long = 3000

    override fun afterTextChanged(s: Editable?) {
        Log.d("msg","typing stopped")
        Log.d("","")
        if (!isTyping) {

            Log.d(fragment.TAG, "started typing")
            fragment.currentUserStartedTyping()
            isTyping = true
        }
        // A cancelled Timer cannot schedule again, so a new one is made; edits at 0 s and 2 s
        // report stopping at 5 s.
        timer.cancel()
        timer = Timer()
        timer.schedule(NewChatTypingTimerTask(this), DELAY)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        if(fragment.etTypedMessage!!.text.toString().length > 0){
            fragment.hideWidgets()
        } else {
            fragment.retriveWidgets()
        }
    }
}
