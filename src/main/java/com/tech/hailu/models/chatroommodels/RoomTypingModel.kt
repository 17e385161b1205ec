/*
 * Carries a room's typing flag and the typer's name.
 */
package com.tech.hailu.models.chatroommodels

class RoomTypingModel {
    var isTyping:Boolean=false
    var typerName:String=""
    var roomId:Int=0
}
