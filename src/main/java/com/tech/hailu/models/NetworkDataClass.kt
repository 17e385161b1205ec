/*
 * Holds one network entry: a company, its admin, user image paths and a user id.
 */
package com.tech.hailu.models

data class NetworkDataClass(
    var companyName: String?, var companyAddress: String?, var companyImage: String?, var adminName: String?,
    var adminImage: String?, var adminDesignation: String?, var userImage: ArrayList<String>?, var userId: Int?
)
