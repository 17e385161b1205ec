/*
 * Shows the air shipping details of a contract as read-only text. onCreateView inflates the
 * layout, then bindViews stores each TextView, and getData then fills them once from the JSON
 * object held in ShippingInformationActivity.shippingInfoDataObj. Each value passes through
 * StaticFunctions.replaceNullWithSlash before display. The fragment has no click handling and
 * never reloads, so the shared object must already hold the data when the view is created.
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

class ShippingInfoAirFragment : BaseFragment() {

    /**
     * Each view field is null until bindViews runs in onCreateView, and getData relies on all of
     * them being set by then.
     */
    private var tvMeansOfTransport: TextView? = null
    private var tvFeightStatus: TextView? = null
    private var tvFreightPaid: TextView? = null
    private var tvDocDate: TextView? = null
    private var tvFlightNo: TextView? = null
    private var tvAirLineCompany: TextView? = null
    private var tvDocName: TextView? = null
    private var tvDepEst: TextView? = null
    private var tvCourier: TextView? = null
    private var tvArrivalEst: TextView? = null
    private var tvPol: TextView? = null
    private var tvPod: TextView? = null
    private var tvTrackingNum: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment's container adds the returned view itself;
        // passing the container still gives the root its layout params.
        val view = inflater.inflate(R.layout.fragment_trade_shippinginfo_air, container, false)
        // bindViews has to come first: getData dereferences every field with !!, so running it
        // earlier would throw and the catch would leave every field blank.
        bindViews(view)
        getData()

        return view
    }

    private fun getData() {
        try {
            // The data comes from a static field on the activity rather than from fragment
            // arguments, so it is read only at this moment and later changes to it are not shown.
            val jsonObject = ShippingInformationActivity.shippingInfoDataObj
            // Fields are filled in this order inside one try, so if a lookup or assignment throws,
            // that field and every one after it keep the text the layout gave them.
            tvMeansOfTransport!!.text =
                StaticFunctions.replaceNullWithSlash(jsonObject.getString("means_of_transport"))
            tvFlightNo!!.text = StaticFunctions.replaceNullWithSlash(jsonObject.getString("flight_number"))
            tvFeightStatus!!.text =
                StaticFunctions.replaceNullWithSlash(jsonObject.getString("freight_status"))
            tvFreightPaid!!.text =
                StaticFunctions.replaceNullWithSlash(jsonObject.getString("freight_paid_by"))
            // The date and document-name views take the bl_issue_date and bl_number keys, the same
            // keys the rail form uses for its document fields.
            tvDocDate!!.text = StaticFunctions.replaceNullWithSlash(jsonObject.getString("bl_issue_date"))
            tvAirLineCompany!!.text =
                StaticFunctions.replaceNullWithSlash(jsonObject.getString("airline_line_company"))
            tvDocName!!.text = StaticFunctions.replaceNullWithSlash(jsonObject.getString("bl_number"))
            tvDepEst!!.text = StaticFunctions.replaceNullWithSlash(jsonObject.getString("estimated_time_of_departure"))
            tvArrivalEst!!.text =
                StaticFunctions.replaceNullWithSlash(jsonObject.getString("estimated_time_of_arrival"))
            tvPol!!.text = StaticFunctions.replaceNullWithSlash(jsonObject.getString("pol"))
            tvPod!!.text = StaticFunctions.replaceNullWithSlash(jsonObject.getString("pod"))
            tvCourier!!.text = StaticFunctions.replaceNullWithSlash(jsonObject.getString("courrier_company"))
            // The tracking view reads the dhl_number key; unlike the rail form, nothing here opens
            // a tracking page from it.
            tvTrackingNum!!.text = StaticFunctions.replaceNullWithSlash(jsonObject.getString("dhl_number"))

        } catch (ex: Exception) {

        }
    }

    private fun bindViews(view: View?) {
        // The !! throws if the view is null; onCreateView always passes the freshly inflated
        // layout.
        tvMeansOfTransport = view!!.findViewById(R.id.tvMeansOfTransport)
        tvFeightStatus = view.findViewById(R.id.tvFeightStatus)
        tvFreightPaid = view.findViewById(R.id.tvFreightPaid)
        tvDocDate = view.findViewById(R.id.tvDocDate)
        tvFlightNo = view.findViewById(R.id.tvFlightNo)
        tvAirLineCompany = view.findViewById(R.id.tvAirLineCompany)
        tvDocName = view.findViewById(R.id.tvDocName)
        tvDepEst = view.findViewById(R.id.tvDepEst)
        tvCourier = view.findViewById(R.id.tvCourier)
        tvArrivalEst = view.findViewById(R.id.tvArrivalEst)
        tvPol = view.findViewById(R.id.tvPol)
        tvPod = view.findViewById(R.id.tvPod)
        tvTrackingNum = view.findViewById(R.id.tvTrackingNum)
    }

}
