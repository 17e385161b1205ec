/*
 * Fills a read-only sea shipping screen from the JSON object held in
 * ShippingInformationActivity.shippingInfoDataObj, which must be set before this view is created.
 * Each TextView id is paired with its JSON key, and every value passes through
 * StaticFunctions.replaceNullWithSlash.
 */
package com.tech.hailu.fragments.contractsfragments.tradeFragments.tradeshippingInformation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.shippinginformation.ShippingInformationActivity
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.utils.StaticFunctions

class ShippingInfoSeaFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_trade_shippinginfo_sea, container, false)
        val jsonObject = ShippingInformationActivity.shippingInfoDataObj
        // A missing key falls back to "null", the same text optString gives for a JSON null, so
        // replaceNullWithSlash handles both cases alike. Every id must exist in the layout, or the
        // text assignment throws on a null view.
        mapOf(R.id.tvMeansOfTransport to "means_of_transport", R.id.tvLoadCap to "load_capacity", R.id.tvContainerNumber to "container_number",
            R.id.tvContainerType to "container_type", R.id.tvContainerSize to "container_size", R.id.tvSealNum to "seal_number",
            R.id.tvFreightStatus to "freight_status", R.id.tvFreightPaid to "freight_paid_by", R.id.tvDocDate to "bl_issue_date",
            R.id.tvShippingLine to "shipping_line_company", R.id.tvVesselName to "vessel_name", R.id.tvVoyageNum to "vogue_number",
            R.id.tvDocNum to "bl_number", R.id.tvDepEst to "estimated_time_of_departure", R.id.tvArrivalEst to "estimated_time_of_arrival",
            R.id.tvPol to "pol", R.id.tvPod to "pod", R.id.tvCourier to "courrier_company", R.id.tvTrackingNum to "dhl_number")
            .forEach { (id, key) -> view.findViewById<TextView>(id).text = StaticFunctions.replaceNullWithSlash(jsonObject.optString(key, "null")) }
        return view
    }
}
