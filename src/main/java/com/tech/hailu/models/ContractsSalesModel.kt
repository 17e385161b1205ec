package com.tech.hailu.models

class ContractsSalesModel {
    var id: Int? = null
    var productName: String? = null
    var description: String? = null
    var hsCode: String? = null
    var marks: String? = null
    var quantity: Int? = null
    var measurementUnit: String? = null
    // Numbers, so a decimal price and its total keep their fractions.
    var unitPrice: Number? = null
    var currency: String? = null
    var totalPrice: Number? = null
}
