/*
 * Carries whether a room is muted, keyed by roomId.
 */
package com.tech.hailu.models.chatroommodels

class RoomMutedModel {
    var isMuted:Boolean=false
    var roomId:Int=0
}
