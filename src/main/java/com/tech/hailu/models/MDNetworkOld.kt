/*
 * Carries a network's company profile, contract and quotation counts and per-category totals as
 * mutable properties set and read by other code; unlike the parcelable models beside it, it
 * defines no parceling.
 */
package com.tech.hailu.models

import java.util.ArrayList

class MDNetworkOld {
    var companyName: String? = null
    var companyAddress: String? = null
    var officePhoneNo: String? = null
    var officeEmail: String? = null
    var officeImage: String? = null
    var adminImage: String? = null
    var totalRevenue: String? = null
    var comKeyPerson: String? = null
    /**
     * Text and list fields start null while counters start at 0, so an unassigned count reads 0,
     * not null.
     */
    var valueForGraph: ArrayList<Int>? = null
    var industriesArray: ArrayList<String>? = null
    var rating : Double? = 0.0
    var totalDisputes : Int? = 0
    var totalResolved : Int? = 0
    var createdAt: String? = null

    var totalContracts : Int? = 0
    var completed: Int? = 0
    var cancelled: Int? = 0
    var disputed: Int? = 0
    var inProgress: Int? = 0

    var sent : Int? = 0
    var received : Int? = 0
    var expired : Int? = 0
    var totalQuotation : Int? = 0

    var Trade_total : Int? = 0
    var Logistic_total : Int? = 0
    var Insurance_total : Int? = 0
    var Inspection_total : Int? = 0
    var Arbitration_total : Int? = 0
    var Warehouse_total : Int? = 0
    var Service_total : Int? = 0
}
