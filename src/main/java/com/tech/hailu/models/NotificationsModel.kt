/*
 * Holds one notification's fields, mostly unparsed strings, for display and navigation. Everything
 * is mutable with a default, so an instance can be created empty and filled one field at a time.
 * No method here reads or checks the values.
 */
package com.tech.hailu.models

class NotificationsModel {

    var type: Int? = null
    /**
     * These strings start empty rather than null, so callers can read them without a null check.
     */
    var contractId: String = ""
    var senderid: String = ""
    var receiverid: String = ""
    var industry_type: String = ""
    var receiver_username: String = ""
    var referance_no: String = ""
    var notificationId :Int? =null
    var trade_type :String? =null
    var buyer :String? =null
    var seller :String? =null
    var participant_username :String? =null
    var participant_networkId :String? =null
    var participant_network :String? =null
    var watchlist_id :String? = null
    var action :String? = null
    var notificationReciever:String? = null
    var sender:Int? = null
    var watchlist_type:String? = null
    var notificationTitle:String? = null
    var notificationDesc:String? = null
    var iconPath:String? = null
    var seen:Boolean? = null
    var reference_id:String? = null
    var navigation:AndroidNaviqation? = null
    var created_at:String? = null
    var mute:Boolean? = null
    var id:Int? = null
    var industry_subtype:String? = null
    /**
     * Though nullable, room_id and group_id start as empty strings, not null.
     */
    var room_id:String? = ""
    var group_id : String? = ""

}
