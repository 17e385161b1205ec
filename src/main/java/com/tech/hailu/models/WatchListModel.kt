/*
 * Holds one record as plain mutable properties with no behaviour. Post, creator, tag, quotation
 * and trade item values sit side by side, so which group gets filled is up to the caller. Nearly
 * every property is nullable but starts as an empty string, zero or false, and lists start empty,
 * so unset values read as those defaults.
 */
package com.tech.hailu.models

import java.util.ArrayList

class WatchListModel {
    var postType: String?=""
    var formattedAddress: String?=""
    var placeName: String?=""
    var latLng: String?=""
    var tagsCount: Int?= 0
    var fileName:String?=""
    var childUserName:String?=""
    var childUserId:Int?= 0
    var tagEmpId:Int?= 0
    var tagUserId:Int?= 0
    var tagFName:String?=""
    var creatorUserId:Int?= 0
    var fNameCreator:String?=""
    var lNameCreator:String?=""
    var companyNameCreator:String?=""
    var companyIdCreator:Int?= 0
    var companyCreatorCountry:String?=""
    var imgPathCreator:String?=""
    var postCaption:String?=""
    var createdAt:String?=""
    var fullName:String?=""
    var userEmail:String?=""
    var companyName:String?=""
    var companyPic:String?=""
    /**
     * Unlike its neighbours this property is non-nullable, so assigning null to it does not
     * compile.
     */
    var gmatch:String = ""
    var qutationType:String?=""    // for Quotation

    var creatorEmpId:Int?= 0
    var employeeId:Int?= 0
    var postId:Int?= 0
    var currentLiked:Boolean?= false
    var currentShared:Boolean?= false
    var otherShared:Boolean?= false
    var myPost:Boolean?= false
    var totalLikes:Int?= 0
    var totalShares:Int?= 0
    var test:String?=""
    var reshareName:String?=""
    var reshareImg:String?=""

    // for dynamic array of taggedUsers
    var taggedUserArrayList = ArrayList<WatchListModel>()

    /**
     * Starts empty for each instance, and its entries are plain strings rather than nested
     * records.
     */
    var childItemsArrayList = ArrayList<String>()

    // for Quotation list
    var publishDate:String?=""
    var validDate:String?=""
    var qutationName:String?=""
    var title:String?=""
    var referanceNo:String?=""
    var quotationId:Int?=0
    var industryType:String?=""
    var industryDescription:String?=""
    var tradeType:String?=""
    var tradeItemArray = ArrayList<String>()
    /**
     * Nullable, so a caller can still set null even though it starts as false.
     */
    var isExpired:Boolean?=false
    // Trade Item
    var prodServicesType:Int?= 0
    var description:String?=""
    var polAddress:String?=""
    var podAddress:String?=""
    var price:String?=""
    var currency:String?=""
    var uom:String?=""
    var min_orders:String?=""
    var addressTitle:String?=""
    var filePath:String?=""
    var serviceType:String?=""
    var prodServicesId:Int?=0
}
