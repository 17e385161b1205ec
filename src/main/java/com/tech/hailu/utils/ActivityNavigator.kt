/*
 * Opens another activity the moment it is constructed. Each constructor overload builds an
 * explicit Intent from the given context to the target class, attaches extras under fixed string
 * keys, and calls startActivity. The instance holds no state and is not needed afterwards. Kotlin
 * picks the overload from the argument types, so an Int, String or Boolean extra lands under
 * different keys.
 */
package com.tech.hailu.utils

import android.content.Context
import android.content.Intent

import com.tech.hailu.models.BaseListModel

import org.json.JSONObject

class ActivityNavigator {
    constructor (from: Context, to: Class<*>) {
        val intent = Intent(from, to)
        from.startActivity(intent)
    }

    constructor (from: Context, to: Class<*>, extra: String) {
        val intent = Intent(from, to)
        // A lone String goes under Constants.EXTRA_FLAG, while a lone Int goes under companyId and
        // a lone Boolean under extra, so receivers must read the key that matches the type passed.
        intent.putExtra(Constants.EXTRA_FLAG, extra)
        from.startActivity(intent)
    }

    constructor (from: Context, to: Class<*>, extra: Int) {
        val intent = Intent(from, to)
        intent.putExtra("companyId", extra)
        from.startActivity(intent)
    }

    constructor (from: Context, to: Class<*>, dataObj: JSONObject) {
        val intent = Intent(from, to)
        // The JSON travels in its string form, so the receiving activity has to parse
        // dataStringObj back into a JSONObject.
        intent.putExtra("dataStringObj", dataObj.toString())
        from.startActivity(intent)
    }

    constructor (
        from: Context, to: Class<*>,
        secUserName: String, userImg: String, roomId: Int, dataList: java.util.ArrayList<BaseListModel>
    ) {
        val intent = Intent(from, to)
        intent.putExtra("secUserName", secUserName)
        intent.putExtra("userImg", userImg)
        intent.putExtra("roomId", roomId)
        // An ArrayList resolves to the Serializable putExtra overload, so every element must be
        // serializable when the intent is delivered.
        intent.putExtra("dataList", dataList)
        from.startActivity(intent)
    }

    constructor (
        from: Context, to: Class<*>,
        secUserName: String, userImg: String, roomId: Int, my : String?
    ) {
        val intent = Intent(from, to)
        intent.putExtra("secUserName", secUserName)
        intent.putExtra("userImg", userImg)
        intent.putExtra("roomId", roomId)
        // my may be null and is then stored as a null extra under that key.
        intent.putExtra("my", my)
        from.startActivity(intent)
    }

    constructor (
        from: Context, to: Class<*>,
        secUserName: String, userImg: String, roomId: Int
    ) {
        val intent = Intent(from, to)
        intent.putExtra("secUserName", secUserName)
        intent.putExtra("userImg", userImg)
        intent.putExtra("roomId", roomId)
        from.startActivity(intent)
    }

    constructor (
        from: Context,
        to: Class<*>,
        dataList: java.util.ArrayList<BaseListModel>
    ) {
        val intent = Intent(from, to)
        intent.putExtra("dataList", dataList)
        from.startActivity(intent)
    }

    constructor (
        from: Context,
        to: Class<*>,
        imagesArrList: java.util.ArrayList<String>,
        userId: Int
    ) {
        val intent = Intent(from, to)
        intent.putExtra("imagesArrList", imagesArrList)
        intent.putExtra("userId", userId)
        from.startActivity(intent)
    }

    constructor (
        from: Context,
        to: Class<*>,
        chatListModel: BaseListModel
    ) {
        val intent = Intent(from, to)
        // Copies the chat model's fields into separate extras rather than passing the object, so
        // the receiver rebuilds what it needs from these keys.
        intent.putExtra("secUserName", chatListModel.secUserName)
        intent.putExtra("companyName", chatListModel.companyName)
        intent.putExtra("companyId", chatListModel.companyId)
        intent.putExtra("userImg", chatListModel.userImg)
        intent.putExtra("roomId", chatListModel.roomId)
        intent.putExtra("noOfParticipants", chatListModel.noOfParticipants)
        intent.putExtra("secUserId", chatListModel.secUserId)
        intent.putExtra("employeeId", chatListModel.employeeId)
        // The online status is stored under the key onlineTime, not onlineStatus, so readers must
        // use that key.
        intent.putExtra("onlineTime", chatListModel.onlineStatus)
        intent.putExtra("chatType", chatListModel.chatType)
        intent.putExtra("unseenCounter", chatListModel.unseenCounter)
        intent.putExtra("isBlocked", chatListModel.isBlocked)
        intent.putExtra("isChatDeleted", chatListModel.isChatDeleted)
        intent.putExtra("secUserEmail", chatListModel.secUserEmail)
        from.startActivity(intent)
    }

    constructor (
        from: Context,
        to: Class<*>,
        extra: Boolean
    ) {
        val intent = Intent(from, to)
        intent.putExtra("extra", extra)
        from.startActivity(intent)
    }

    constructor (
        from: Context,
        to: Class<*>,
        referanceNo: String,
        secUserEmail: String
    ) {
        val intent = Intent(from, to)
        intent.putExtra("referanceNo", referanceNo)
        intent.putExtra("secUserEmail", secUserEmail)
        from.startActivity(intent)
    }
}
