/*
 * Carries whether a room is blocked, keyed by roomId.
 */
package com.tech.hailu.models.chatroommodels

class RoomBlockedModel {
    var isBlocked:Boolean=false
    var roomId:Int=0
}
