/*
 * Marks whether the chat room with roomId is selected.
 */
package com.tech.hailu.models.chatroommodels

class ChatSelectedModel {
    var roomId:Int=0
    var isSelected:Boolean=false
}
