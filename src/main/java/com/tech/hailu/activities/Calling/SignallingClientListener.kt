/*
 * Lets a signalling client report the established connection, received offers and answers, and ICE
 * candidates to its owner, such as CallingActivity.
 */
package com.tech.hailu.activities.Calling

import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

interface SignallingClientListener {
    fun onConnectionEstablished()
    fun onOfferReceived(description: SessionDescription)
    fun onAnswerReceived(description: SessionDescription)
    fun onIceCandidateReceived(iceCandidate: IceCandidate)
}
