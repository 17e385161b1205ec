/*
 * Relays WebRTC call signalling between this device and a server over one WebSocket, with the app
 * using a listener and a send method. Construction opens the socket on an IO coroutine. Callers
 * pass objects to send, which queues them as JSON on an unbounded channel, and a single loop
 * drains that channel while reading incoming frames. An outgoing object with a "description" field
 * only updates the shared sdpV, and any other is rewritten as a "call_icecandidate" command for
 * the room. Incoming frames are routed by msg_type to the listener on the main thread, and an
 * incoming offer is answered with "call_accepted" carrying sdpV as it stands at that moment.
 */
package com.tech.hailu.activities.Calling

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tech.hailu.utils.Urls
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.features.json.GsonSerializer
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.websocket.WebSockets
import io.ktor.client.features.websocket.ws
import io.ktor.http.URLProtocol
import io.ktor.http.cio.websocket.Frame
import io.ktor.http.cio.websocket.readText
import io.ktor.util.KtorExperimentalAPI
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import org.json.JSONObject
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

@KtorExperimentalAPI
class SignallingClient( private val listener: SignallingClientListener,val token:String,val userID:Int,val roomID:Int) : CoroutineScope {
    /**
     * Parent of coroutineContext, so cancelling it in destroy stops the connect loop and anything
     * else launched on this scope.
     */
    private val job = Job()
    private val gson = Gson()

    companion object {
        // These companion values are shared by every instance and read only when connect starts,
        // so changing them affects only sockets opened afterwards.
        var HOST_ADDRESS = "203.0.113.10"
        var PORT = 7500
        // Last local session description, sent along with "call_accepted"
        var sdpV=""
    }

    override val coroutineContext = Dispatchers.IO + job

    private val client = HttpClient(CIO) {
        install(WebSockets)
        install(JsonFeature) {
            serializer = GsonSerializer()
        }
    }
    /**
     * With unlimited capacity, send never waits on the loop, and messages queued before the socket
     * opens are kept until the loop drains them.
     */
    private val sendChannel = Channel<String>(Channel.UNLIMITED)
    init {
        connect()
    }
private fun connect() = launch {
    // The scheme follows the chat socket's (Urls.socketUrl), wss unless that is set to plain ws.
    client.ws(host = HOST_ADDRESS, port = PORT, path = "/chat/stream/?token=${token}", request = { url.protocol = URLProtocol.createOrDefault(Urls.socketUrl.substringBefore("://")) }) {
        // Runs on the IO dispatcher, unlike the callbacks below, which are switched to Main.
        listener.onConnectionEstablished()
        val sendData = sendChannel
        try {
            // Alternately polls outgoing messages and incoming frames without suspending on either,
            // until the server closes the connection
            while (!incoming.isClosedForReceive) {
                // poll returns null at once when nothing is queued, so the loop never waits here
                // for outgoing data.
                val sendDat = sendData.poll()
                if (sendDat != null) {
                    Log.v(this@SignallingClient.javaClass.simpleName, "SendingCalling: $sendDat")
                    val json = gson.fromJson(sendDat, JsonObject::class.java)
                    // For example, {"description":"v=0 ..."} just replaces sdpV and sends nothing;
                    // the text waits for the next incoming offer.
                    if(json.has("description")) {
                        sdpV = json.get("description").asString
                    }else{
                        // The field names read here match a serialized org.webrtc.IceCandidate,
                        // whose sdp text becomes the "candidate" string.
                        val livestreamInitialJoinRequestMsg = JSONObject()
                        val addGuestAccount = JSONObject()

                        livestreamInitialJoinRequestMsg.put("command", "call_icecandidate")
                        livestreamInitialJoinRequestMsg.put("room", roomID)
                        addGuestAccount.put("candidate", json.get("sdp").asString)
                        addGuestAccount.put("sdpMLineIndex", json.get("sdpMLineIndex").asInt)
                        addGuestAccount.put("sdpMid", json.get("sdpMid").asString)
                        livestreamInitialJoinRequestMsg.put("candidate", addGuestAccount)
                        livestreamInitialJoinRequestMsg.put("screen", false)
                        Log.v(this@SignallingClient.javaClass.simpleName, "call_icecandidate: $livestreamInitialJoinRequestMsg")
                        val sendingObject = Frame.Text(livestreamInitialJoinRequestMsg.toString())
                        outgoing.send(sendingObject)
                    }
                }
                // Also non-blocking; binary, ping and close frames give no text and are skipped.
                val asnyIncomingClass = incoming.poll()
                (asnyIncomingClass as? Frame.Text)?.readText()?.let {
                    Log.v(this@SignallingClient.javaClass.simpleName, "Received: $it")
                    try {
                    val res = gson.fromJson(it, JsonObject::class.java)
                    // Listener callbacks run on the main thread, and the replies sent from here
                    // still go out through the same socket.
                    withContext(Dispatchers.Main) {
                        // A candidate object in the frame becomes a remote IceCandidate.
                        if(res.get("msg_type").asInt==15) {
                           val msg=res.getAsJsonObject("candidate")
                            Log.v(this@SignallingClient.javaClass.simpleName, "Receivedcandidate2: $msg")
                            val response: IceCandidate = IceCandidate(msg.get("sdpMid").asString, msg.get("sdpMLineIndex").asInt, msg.get("candidate").asString)
                            listener.onIceCandidateReceived(response)
                        }

                        if(res.get("msg_type").asInt==26) {
                            // The data field holds JSON encoded as a string, so it is parsed a
                            // second time, and only the "incoming" key is acted on.
                            val mReceivedIncomingData=res.get("data").asString
                            val mIncomingObject=gson.fromJson(mReceivedIncomingData, JsonObject::class.java)
                            if(mIncomingObject.get("key").asString=="incoming"){
                                val msg=mIncomingObject.getAsJsonObject("sdp")
                                Log.v(this@SignallingClient.javaClass.simpleName, "incoming: $msg")
                                // Always typed as an offer, whatever the sender put in the object.
                                val response: SessionDescription = SessionDescription(SessionDescription.Type.fromCanonicalForm("OFFER"), msg.get("sdp").asString)
                                Log.v(this@SignallingClient.javaClass.simpleName, "Receivedcandidate2: $response")
                                listener. onOfferReceived(response)

                                val livestreamInitialJoinRequestMsg = JSONObject()
                                livestreamInitialJoinRequestMsg.put("command", "call_accepted")
                                livestreamInitialJoinRequestMsg.put("room", roomID)
                                // Uses whatever description was last passed to send, so one sent
                                // after this offer is not included in this reply.
                                livestreamInitialJoinRequestMsg.put("sdp",  sdpV)
                                livestreamInitialJoinRequestMsg.put("screen", false)
                                Log.v(this@SignallingClient.javaClass.simpleName, "Sending22: $livestreamInitialJoinRequestMsg")
                                val sendingObject = Frame.Text(livestreamInitialJoinRequestMsg.toString())
                                outgoing.send(sendingObject)

                            }
                        }
                        // msg_type 13 carries the remote answer for a call this side started.
                        if(res.get("msg_type").asInt==13) {
                            val msg=res.getAsJsonObject("sdp")
                            Log.v(this@SignallingClient.javaClass.simpleName, "Receivedcandidate1: $msg")
                            val response: SessionDescription = SessionDescription(SessionDescription.Type.fromCanonicalForm("ANSWER"), msg.get("sdp").asString)
                            Log.v(this@SignallingClient.javaClass.simpleName, "Receivedcandidate2: $response")
                            listener. onAnswerReceived(response)
                        }
                    }
                    } catch (e: CancellationException) {
                        // Rethrown so that cancellation from destroy is not swallowed by the catch
                        // below.
                        throw e
                    } catch (e: Exception) {
                        // A frame without the fields its msg_type needs is skipped, and the next one is read.
                    }
                    }
                }
            } catch (e: Throwable) {
            // Any other failure, such as a malformed outgoing message, ends the loop and the
            // socket after logging, with no reconnect.
            Log.e("asd","asd",e)

        }
    }
    }

    fun send(dataObject: Any?) {
        // Blocks the caller only briefly, since the unbounded channel accepts the message at once.
        runBlocking {
            sendChannel.send(gson.toJson(dataObject))
        }
    }

    fun destroy() {
        // Closing the client and cancelling the job end the socket; send still queues afterwards,
        // but nothing reads the channel.
        client.close()
        job.cancel()
    }
}
