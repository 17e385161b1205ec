/*
 * Holds five sale filter values as nullable strings that start as empty strings rather than null.
 */
package com.tech.hailu.models.MDNetwork

class MDPostFilterSale {
    var industry_type: String? = ""
    var sub_type: String? = ""
    var trade_type: String? = ""
    var time: String? = ""
    var contract_status: String? = ""
}
