/*
 * Quotation summary: publish date, reference number, trade type, and industry type and subcategory
 * both typed Industry_type; CREATOR is its GsonCreator.
 */
package com.tech.hailu.models.mdlinkcontract

import com.tech.hailu.models.GsonCreator
import com.tech.hailu.models.GsonParcelable

data class Quotation(
    var publish_date: String?, var reference_no: String?, var trade_type: String?, var industry_type: Industry_type?,
    var industry_sub_cat: Industry_type?
) : GsonParcelable() {
    companion object CREATOR : GsonCreator<Quotation>(Quotation::class.java)
}
