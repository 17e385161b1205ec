/*
 * Mutable holder for one logistics invoice's freight, container and truck details and its
 * timestamps; every field defaults to an empty string or zero rather than null, so readers need no
 * null checks.
 */
package com.tech.hailu.models

class LogisticsInvoiceModel {
    var id: Int= 0
    var totalFreight: String = ""
    var freightType: String = ""
    var freightQuantity: String = ""
    var perUnit: String = ""
    var currency: String = ""
    var freightPrice: Int = 0
    var dupInvoice: Int = 0
    var pol: String = ""
    var pod: String = ""
    var containerSize: String = ""
    var containerType: String = ""
    var noOfContainers: Int = 0
    var noOfTrucks: Int = 0
    var truckType: String = ""
    var payload: String = ""
    var createdAt: String = ""
    var modifiedAt: String = ""
}
