/*
 * Bundles new messages for one room with its latest message time.
 */
package com.tech.hailu.models.chatroommodels

import com.tech.hailu.models.MessagesModel

class AddNewMsgModel {
    var roomId:Int=0
    var messagesArray  = ArrayList<MessagesModel>()
    var lastMsgTime: String = ""
    var lastMsgTimeRaw: String = ""
}
