/*
 * Serializable list-row record that mixes chat, user, company and permission fields, all mutable
 * and mostly non-null by default. Its only behaviour is equals, which compares a fixed subset of
 * fields, so rows differing only in roomId, unseenCounter or onlineStatus still count as equal.
 */
package com.tech.hailu.models

import java.io.Serializable
import java.util.ArrayList

class BaseListModel : Serializable {
    var permissionName: String? = ""
    var permissionArray: ArrayList<String>? = ArrayList<String>()
    var isSelected: Boolean? = false
    var isBlocked: Boolean = false
    var userExist: Boolean = false
    var isMuted: Boolean = false
    var isAudioAttached: Boolean = false
    var isFileAttched: Boolean = false
    var isImgAttched: Boolean = false
    var roomId: Int? = null
    var blockedUserArray: ArrayList<Int>? = ArrayList<Int>()
    var companyImg: String? = ""
    var companyId: Int? = 0
    var firstName: String? = ""
    var lastName: String? = ""
    var userID: Int? = 0
    var lastMsgTime: String? = ""
    var userMsg: String? = ""
    var userImg: String? = ""
    var unseenCounter: Int? = 0

    var companyName: String? = ""
    var address: String? = ""
    var secUserName: String? = ""
    var secUserId: Int? = 0
    var listType: String? = null
    var noOfParticipants: Int? = 0
    var chatType: String? = ""
    var secUserEmail: String? = ""
    var employeeId: Int? = 0
    var typerName: String? = ""
    var myEmployeeId: Int? = 0
    var isResent: Boolean = false
    var isTyping: Boolean = false
    var date: String? = ""
    var isAdmin: Boolean = false
    var onlineStatus: Boolean? = false
    var isCurrentAdmin: Boolean = false
    var isChatDeleted: Boolean? = false
    var imagePath: Int? = 0
    var contactNumber: String? = ""
    /**
     * Returns false when other is null or of another runtime class. Otherwise it checks nine
     * fields in order and stops at the first mismatch; Kotlin != treats two nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (javaClass != other?.javaClass) {
            return false
        }

        // This cast cannot fail, because the class check above has already matched.
        other as BaseListModel

        if (chatType != other.chatType) {
            return false
        }
        if (isChatDeleted != other.isChatDeleted) {
            return false
        }
        if (isBlocked != other.isBlocked) {
            return false
        }
        if (isMuted != other.isMuted) {
            return false
        }
        if (firstName != other.firstName) {
            return false
        }
        if (lastName != other.lastName ) {
            return false
        }

        if (secUserId != other.secUserId ) {
            return false
        }
        // The final two fields: the result is true only if userMsg and userImg both match, so the
        // same names with a new userMsg give false.
        return if (userMsg != other.userMsg){
            false
        } else userImg == other.userImg
    }

}
