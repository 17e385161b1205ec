/*
 * Holds rateOffered with its id, valueOFGoods, rateIn and currency, all starting at zero or empty.
 */
package com.tech.hailu.models

class InsurcanceInvoiceRateOfferedModel {
    var id=0
    var rateOffered=0
    var valueOFGoods:Int=0
    var rateIn=""
    var currency=""
}
