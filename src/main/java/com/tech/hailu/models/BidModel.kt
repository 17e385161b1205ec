/*
 * Holds one bid or offer on a deal (parties, product, freight, charges and totals), mostly as
 * nullable properties left null until assigned. Records nest: childHistoryArray holds further
 * BidModel instances, and additional charges sit in their own list.
 */
package com.tech.hailu.models

import java.util.ArrayList

class BidModel {
    var address: String? = null
    var buyerCompanyImg: String? = null
    var buyerCompanyName: String? = null
    var containerDetails: String? = null
    var created_at: String? = null
    var currency: String? = null
    /**
     * This total is kept in two nullable forms, and the model does not keep them in sync.
     */
    var dealTotalAmount: Int? = null
    var dealTotalAmountDouble: Double? = null
    var dealType:String?= null
    /**
     * Unlike most totals, this one is non-null and starts at 0.0, so it reads as zero before any
     * assignment.
     */
    var doubleTotal: Double = 0.0
    var duration: String? = null
    var freight: String? = null
    var freightRate: String? = null
    var freights: Int? = null
    var frieghtId: Int? = null
    var frieghtType: String? = null
    var inspection_charges: Int? = null
    var itemId:Int?= null
    var itemType:String?= null
    var location: String? = null
    var measurementUnit:String? = null
    var modified_at: String? = null
    var name: String? = null
    var no_of_trucks: String? = null
    var offerBid: Int? = null
    var pod: String? = null
    var pol: String? = null
    var premiumOffer: Int? = null
    var productCurrency: String? = null
    var productId: Int? = null
    var productName: String? = null
    var productObjId: Int? = null
    var productPrice: String? = null
    var productQuantity: String? = null
    var productWeight: String? = null
    var quotation: Int? = null
    var rateBy: String? = null
    var rateOffer: String? = null
    var rateSign: String? = null
    var rate_in: String? = null
    var sellerCompanyImg: String? = null
    var sellerCompanyName: String? = null
    var timeUnit: String? = null
    var totalAmount: String? = null
    var totalCharges: Int? = null
    var totalFreight: String? = null
    var totalPrice: String? = null
    var totalWeight: String? = null
    var truck_type: String? = null
    var uom: String? = null
    var valueOfGoods: String? = null
    /**
     * Starts at 0 rather than null, though its type still allows null.
     */
    var sectionTotal:Int? = 0
    /**
     * Each instance gets its own empty list, so children can be appended without a null check.
     */
    var childHistoryArray: ArrayList<BidModel> = ArrayList()
    var additionalChargesArray: ArrayList<AdditionalChargesModel> = ArrayList()
    /**
     * Both flags default to true, so a new bid counts as accepted by each side until set false.
     */
    var buyerAccepted:Boolean = true
    var sellerAccepted:Boolean = true
}
