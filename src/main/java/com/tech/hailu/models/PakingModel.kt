/*
 * Holds one packing entry together with a copy of its product's details, flattened into one
 * mutable object.
 */
package com.tech.hailu.models

class  PakingModel{
    /**
     * Ids and counts start at 0 and text at empty, so no field is ever null; weights and unit
     * price are kept as strings.
     */
    var  pakingId : Int = 0
    var  productCompanyId : Int = 0
    var  productId : Int = 0
    var productQuantity  : Int = 0
    var  quantity : Int = 0
    var  pkgType : String = ""
    var  marks : String = ""
    var  measurementUnit : String = ""
    var  netWeight : String = ""
    var  grossWeight : String = ""
    var  netWeightUom : String = ""
    var  grossWeightUom : String = ""
    var  productName : String = ""
    var  productMeasurementUnit : String = ""
    var  productHsCode : String = ""
    var  productDescription : String = ""
    var  productMarks : String = ""
    var  productCurrency : String = ""
    var  productUnitPrice : String = ""
    var  productCreatedAt : String = ""
    var  productModifiedAt : String = ""
}
