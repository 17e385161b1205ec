/*
 * Carries a room's active flag, keyed by roomId.
 */
package com.tech.hailu.models.chatroommodels

class RoomActiveModel {
    var isActive:Boolean=false
    var roomId:Int=0
}
