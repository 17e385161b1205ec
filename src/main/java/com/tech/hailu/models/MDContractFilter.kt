/*
 * Holds the criteria for filtering contracts as mutable fields; the text criteria start as empty
 * strings, the industry id starts at zero, and the two date objects start as null.
 */
package com.tech.hailu.models

import com.tech.hailu.models.mdquotation.MDDateSeprate

class MDContractFilter {
    var industry: String = ""
    var keyword: String = ""
    var title: String = ""
    var order: String = ""
    var reference: String = ""
    var fromDate: String = ""
    var toDate: String = ""
    var network: String = ""
    var product: String = ""
    var category: String = ""
    var trade_type: String = ""
    var pol: String = ""
    var pod: String = ""
    var status: String = ""
    var meansOfTransport: String = ""
    var insuranceType: String = ""
    var inspectionType: String = ""
    var industry_id: Int = 0
    /**
     * These stay null until a caller assigns them, while the string dates above start empty, so
     * code reading both kinds must handle both defaults.
     */
    var fromDateLocal : MDDateSeprate?=null
    var toDateLocal : MDDateSeprate?=null
}
