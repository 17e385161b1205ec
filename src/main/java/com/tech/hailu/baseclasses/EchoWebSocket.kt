/*
 * WebSocket listener that also owns its connection: connect must be called before
 * sendMessageToSocket or disconnect do anything, because both act only when ws is set. Incoming
 * text and binary frames are passed to the chatListener given to connect. Open, close and failure
 * events are only logged.
 */
package com.tech.hailu.baseclasses

import android.util.Log

import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Urls

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import org.json.JSONObject

class EchoWebSocket: WebSocketListener() {

    var ws: WebSocket?= null
    val NORMAL_CLOSURE_STATUS = 1000
    var client: OkHttpClient? = null
    var Elistener: EchoWebSocket? = null
    var request: Request? = null
    var token: String?= null
    var chatListener: Communicator.IChats? = null

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Log.d("stats", "Socket Error occur due to${t.toString()}")
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        Log.d("stats", "Socket connection closing due to $reason")
        // Sends the normal-closure code back to finish the closing handshake.
        webSocket.close(NORMAL_CLOSURE_STATUS, null)
        super.onClosing(webSocket, code, reason)
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        Log.d("stats", "Sending message in bytes")
        bytes?.let {
            // Passes Okio's ByteString.toString() form rather than the bytes decoded with utf8().
            chatListener?.onReceiveMessage(bytes.toString())
        }
        super.onMessage(webSocket, bytes)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        chatListener?.onReceiveMessage(text)
        super.onMessage(webSocket, text)
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        Log.d("stats", "Connection Open")
        super.onOpen(webSocket, response)
    }

    fun sendMessageToSocket(message: JSONObject){
        message.toString()
        // When not connected, nothing is sent, but the message is still logged.
        ws?.let{
            var dataToSend = message.toString()
            ws!!.send(dataToSend)
        }
        Log.d("stats", message.toString())
    }

    fun disconnect(){
        ws?.let{
            // ws is not cleared, so a later send goes to the closed socket.
            ws!!.close(NORMAL_CLOSURE_STATUS, "Pause")
        }
        Log.d("stats", "socket closed")
    }

    fun connect(token: String?, chatListener: Communicator.IChats){
        this.chatListener = chatListener
        client =  OkHttpClient()
        // The token is appended directly to the base socket URL.
        request = Request.Builder().url(Urls.socketUrl+token).build()
        Elistener = this
        ws = client?.newWebSocket(request!!, this)
        // shutdown stops the dispatcher from taking new work, while the handshake already queued
        // by newWebSocket still runs. Each connect builds a fresh client, so later connects are
        // unaffected.
        client!!.dispatcher.executorService.shutdown();
        Log.d("stats", "instance created")
    }
}
