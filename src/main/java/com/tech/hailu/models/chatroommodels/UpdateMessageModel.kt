/*
 * Carries one room's last message, its times, type and unread count.
 */
package com.tech.hailu.models.chatroommodels

class UpdateMessageModel {
    var lastMsg: String = ""
    var lastMsgTime: String = ""
    var lastMsgTimeRaw: String = ""
    var roomId:Int=0
    var unreadMsgsCount = 0
    var lastMsgType=0
}
