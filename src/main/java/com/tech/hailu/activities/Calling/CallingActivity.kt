/*
 * Shows the state of a call in one room while a SignallingClient exchanges signalling messages.
 * The client is built with the stored token, the user id and the `roomId` extra. It reports back
 * through the SignallingClientListener callbacks, which move the status text from connecting to
 * connected, incoming or answered. The end-call button finishes the activity, and onDestroy tears
 * the client down.
 */
package com.tech.hailu.activities.Calling

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import io.ktor.util.KtorExperimentalAPI
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

@KtorExperimentalAPI
class CallingActivity : BaseActivity(), SignallingClientListener {
    private var tvCallState: TextView? = null
    private var signallingClient: SignallingClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calling)
        tvCallState = findViewById(R.id.tvCallState)
        findViewById<View>(R.id.ivEndCall).setOnClickListener { finish() }
        tvCallState!!.text = getString(R.string.connecting)
        // A missing token becomes an empty string and a missing `roomId` extra becomes 0, so a
        // client is always built.
        signallingClient = SignallingClient(this, getStringFromLoginPref(this, this, "token") ?: "",
            getIntFromLoginPref(this, this, "myuserid"), intent.getIntExtra("roomId", 0))
    }

    /**
     * Wrapped in runOnUiThread so the TextView is updated on the main thread, whichever thread
     * delivers this callback.
     */
    override fun onConnectionEstablished() = runOnUiThread { tvCallState?.text = getString(R.string.connected) }

    override fun onOfferReceived(description: SessionDescription) { tvCallState?.text = getString(R.string.incoming_call) }

    override fun onAnswerReceived(description: SessionDescription) { tvCallState?.text = getString(R.string.call_answered) }

    override fun onIceCandidateReceived(iceCandidate: IceCandidate) {}

    override fun onDestroy() {
        // Runs before super.onDestroy; the ?. skips teardown when no client was built.
        signallingClient?.destroy()
        super.onDestroy()
    }
}
