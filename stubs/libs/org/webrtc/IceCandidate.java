// Stand-in for org.webrtc (prebuilt only): an ICE candidate.
package org.webrtc;

public class IceCandidate {
    public final String sdpMid, sdp;
    public final int sdpMLineIndex;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) { this.sdpMid = sdpMid; this.sdpMLineIndex = sdpMLineIndex; this.sdp = sdp; }

    @Override public String toString() { return sdpMid + ":" + sdpMLineIndex + ":" + sdp; }
}
