/*
 * Holds a trade type and a list of MDInspectionProduct entries, and does no parceling of its own.
 */
package com.tech.hailu.models.MDNetwork

class MDDomesticInspection {
    var trade_type: String? = null
    var product_detail: List<MDInspectionProduct>? = null


}
