/*
 * Holds one bid's goods, invoice, insurance and weight details as mutable properties, each null
 * until a caller assigns it.
 */
package com.tech.hailu.models

class BidInfoModel {
    var name: String? = null
    var hs_code: String? = null
    var description: String? = null
    var marks: String? = null
    var currency:String? = null
    var uom: String? = null
    var unit_price: String? = null
    var invoice_no: String? = null
    var package_type: String? = null
    var rateOfInsurance: String? = null
    var valueOfInsurance: String? = null
    var additionalChargesFor: String? = null
    var invoiceDate: String? = null
    var invoiceNumber: String? = null
    var productName: String? = null
    var quantityNo: String? = null
    var totalValue: String? = null
    var incoterms: String? = null
    var grossWeight: String? = null
    var grossWeightUom: String? = null
    var netWeight: String? = null
    var netWeightUom: String? = null
    /**
     * The only Int here: prices, totals and quantityNo are strings, so arithmetic on them needs a
     * parse first.
     */
    var quantity: Int? = null
}
