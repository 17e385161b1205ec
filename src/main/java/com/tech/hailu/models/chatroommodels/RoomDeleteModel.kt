/*
 * Identifies one room through its roomId field alone.
 */
package com.tech.hailu.models.chatroommodels

class RoomDeleteModel {
    var roomId:Int=0
}
