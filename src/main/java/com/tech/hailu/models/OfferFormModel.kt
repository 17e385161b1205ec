package com.tech.hailu.models

/**
 * Holds the fields of one offer form; several values come as a stored value paired with a display*
 * version for the screen.
 */
class OfferFormModel {
        var pol_latlng : String? = null
        var pod_latlng : String? = null
        var contType : String? = null
        var displayContType : String? = null
        var pointOfLoading : String? = null
        var pointODestination : String? = null
        var noOfTrucks : String? = null
        var frieght : String? = null
        var displayFrieght : String? = null
        var uom : String? = null
        var displayUom : String? = null
        /**
         * Amounts start at 0.0, not null.
         */
        var quantity : Double? = 0.0
        var ratePerKg : Double? =0.0
        var postCurrency : String? = ""
        var displayCurrency : String? = ""
        var itemFreight : Double? =0.0
        var sectionTotal : Double? =0.0
}
