/*
 * Campaign money and counters with nested keyword and country lists, each entry wrapping one
 * string; the CREATOR companion is a GsonCreator bound to this class.
 */
package com.tech.hailu.models.activecompainmodel

import com.tech.hailu.models.GsonCreator
import com.tech.hailu.models.GsonParcelable

data class MDActiviCompaign(
    var compaign_params: CompaignParams?, var currency: String?, var final_amount: Double?, var remaining_amount: Double?,
    var impressions: Int?, var clicks: Int?
) : GsonParcelable() {
    data class CompaignParams(var compaign: List<Keyword>?, var country: List<Country>?, var linkedType: String?)
    data class Keyword(var keyword: String?)
    data class Country(var country: String?)

    companion object CREATOR : GsonCreator<MDActiviCompaign>(MDActiviCompaign::class.java)
}
