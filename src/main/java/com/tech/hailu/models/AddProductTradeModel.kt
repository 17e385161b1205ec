/*
 * Holds one product line for a trade as mutable, nullable properties with no logic of its own.
 * Callers either fill it field by field after the no-argument constructor, or use the two-argument
 * constructor when only a name and a total are known.
 */
package com.tech.hailu.models

class AddProductTradeModel() {

    var employeeName: String? = null
    var pod: String? = null
    /**
     * Amounts such as quantity, price, totalPrice and the insurance values start at 0.0 rather
     * than null, so a fresh instance reads as zero until set, though null can still be assigned.
     */
    var quantity: Double? = 0.0
    var price: Double? = 0.0
    var code: String? = ""
    var productId: Int? = null
    var hsCode: String? = null
    var company: Int? = null
    var categoryName: String? = ""
    var pol: String? = null
    var quantityUom: String? = null
    var netWeight: Double? = null
    var netWeightUom: String? = null
    var grossWeight: Double? = null
    var grossWeightUom: String? = null
    var totalPrice: Double? = 0.0
    var uom: String? = null
    var pkg: String? = null
    var location: String? = null
    var currency: String? = ""
    var displyQuantityUom: String? = null
    var displayGrossWeightUom: String? = null
    var date: String? = null
    var displayUom: String? = null
    var displayCurrency: String? = null
    var idForEdit: Int? = null
    var productDes: String? = null
    var count: Int? = null
    var sub_heading: String? = null
    /**
     * doubleTotal and sectionTotal are non-nullable Double, so they can never hold null.
     */
    var doubleTotal: Double = 0.0
    var created_at: String? = null
    var modified_at: String? = null
    var sectionTotal = 0.0
    var pkgType: String? = null
    var displayPkgType: String? = null
    var description: String? = null
    var estTime: String? = null
    var duration: String? = null
    var priceOnly: String? = ""
    var priceUnit: String? = null
    var packagesUom: String? = null
    var weightUom: String? = null
    var totalItems: String? = null
    var totalWeight: String? = null
    var invoiceNum: String? = null
    var marks: String? = null
    var valueOfInsuance: Double? = 0.0
    var rateOfInsuance: Double? = 0.0
    var rateOfInsuranceSign: String? = ""

    var productName: String? = null

    /**
     * Runs the primary constructor first, so every other property keeps its declared default; a
     * null totalPrice here overwrites the 0.0 default.
     */
    constructor(productName: String?, totalPrice: Double?) : this() {
        this.productName = productName
        this.totalPrice = totalPrice
    }
}
