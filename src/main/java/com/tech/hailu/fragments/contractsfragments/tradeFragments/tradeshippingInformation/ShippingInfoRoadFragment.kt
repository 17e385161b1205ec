/*
 * Shows the road shipping details of a trade contract and lets the user open a courier tracking
 * page. onCreateView inflates the layout, bindViews looks up the labels, getData copies values
 * from ShippingInformationActivity.shippingInfoDataObj into them, and clicks wires the track
 * label. getData also stores the tracking number and courier name in fields that trackCourier
 * later reads to choose which page to open. onAttach keeps the context used for error messages.
 */
package com.tech.hailu.fragments.contractsfragments.tradeFragments.tradeshippingInformation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.shippinginformation.ShippingInformationActivity
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.StaticFunctions

import java.util.Locale

class ShippingInfoRoadFragment : BaseFragment() {

    private var mContext : Context? = null
    private var tvMeansOfTransport: TextView? = null
    private var tvFreightStatus: TextView? = null
    private var tvLoadCap: TextView? = null
    private var tvFreightPaid: TextView? = null
    private var tvTransCompany: TextView? = null
    private var tvDriverName: TextView? = null
    private var tvTruckNum: TextView? = null
    private var tvTruckType: TextView? = null
    private var tvTruckSize: TextView? = null
    private var tvDriverLoc: TextView? = null
    private var tvDepEst: TextView? = null
    private var tvArrivalEst: TextView? = null
    private var tvPol: TextView? = null
    private var tvPod: TextView? = null
    private var tvTrackingNum: TextView? = null
    private var tvCourier: TextView? = null
    private var tvDocIssue: TextView? = null
    private var tvTrack: TextView? = null
    /**
     * Filled by getData from the dhl_number key and appended to the tracking link for three of the
     * couriers; it stays empty if getData stops before that key.
     */
    private var dhlNumber = ""
    /**
     * Courier name read by getData; trackCourier treats both null and the literal text "null" as
     * missing.
     */
    private var courrierCompany : String? = ""


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.fragment_trade_shippinginfo_road, container, false)
        // bindViews must run before getData, whose !! dereferences would throw on unbound labels;
        // the catch would swallow that and leave every label unfilled.
        bindViews(view)
        getData()
        clicks()
        return view
    }

    private fun clicks() {
        // The listener is set only when the layout contains tvTrack.
        if(tvTrack!= null){
            tvTrack!!.setOnClickListener {
                trackCourier()
            }
        }

    }

    /**
     * Compares the courier name in lower case against five known names. For example, "FedEx"
     * becomes "fedex" and opens that courier's tracking page with dhlNumber appended, while two of
     * the names open a fixed page without the number. Any other name shows a not-yet-supported
     * message, and a missing name shows that a courier is required.
     */
    private fun trackCourier() {
        if(courrierCompany != "null" && courrierCompany != null){
          if(courrierCompany?.lowercase(Locale.getDefault()) == "dhl"){
              openUrl("https://www.dhl.com/en/express/tracking.html?AWB=aaaaaaa"+dhlNumber)
            }else if(courrierCompany?.lowercase(Locale.getDefault()) == "tcs"){
              openUrl("https://www.tcsexpress.com/tracking?"+dhlNumber)
            }else if(courrierCompany?.lowercase(Locale.getDefault()) == "fedex"){
              openUrl("https://www.fedex.com/apps/fedextrack/index.html?tracknumbers="+dhlNumber)
            }else if(courrierCompany?.lowercase(Locale.getDefault()) == "leopards"){
              openUrl("https://leopardscourier.com/")
             }else if(courrierCompany?.lowercase(Locale.getDefault()) == "international express"){
                openUrl("https://www.intlexpressco.com/")
           }else{
              // Messages are shown only once mContext has been set in onAttach; this class never
              // clears it.
              if(mContext != null)
              showErrorMessage(mContext!!,"We are working on this")
         }
        }else{
            if(mContext != null)
        showErrorMessage(mContext!!,"Courier Company is required")
        }
    }


    /**
     * Hands the link to whichever app handles ACTION_VIEW; startActivity needs the fragment to be
     * attached to a host.
     */
    private fun openUrl(myUrl : String){
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(myUrl)
        startActivity(i);
    }

    /**
     * Looks up each label in the inflated view; an id absent from the layout leaves that field
     * null.
     */
    private fun bindViews(view: View) {
        tvTrackingNum = view.findViewById(R.id.tvTrackingNum)
        tvTrack = view.findViewById(R.id.tvTrack)
        tvCourier = view.findViewById(R.id.tvCourier)

        tvPod = view.findViewById(R.id.tvPod)
        tvPol = view.findViewById(R.id.tvPol)
        tvArrivalEst = view.findViewById(R.id.tvArrivalEst)
        tvDepEst = view.findViewById(R.id.tvDepEst)


        tvDriverLoc = view.findViewById(R.id.tvDriverLoc)
        tvTruckSize = view.findViewById(R.id.tvTruckSize)
        tvTruckType = view.findViewById(R.id.tvTruckType)
        tvTruckNum = view.findViewById(R.id.tvTruckNum)
        tvDriverName = view.findViewById(R.id.tvDriverName)
        tvTransCompany = view.findViewById(R.id.tvTransCompany)
        tvDocIssue = view.findViewById(R.id.tvDocIssue)

        tvFreightPaid = view.findViewById(R.id.tvFreightPaid)
        tvLoadCap = view.findViewById(R.id.tvLoadCap)
        tvFreightStatus = view.findViewById(R.id.tvFreightStatus)
        tvMeansOfTransport = view.findViewById(R.id.tvMeansOfTransport)

    }
    private fun getData() {
        // Reads each key in turn from the activity's shared shipping object and shows it through
        // replaceNullWithSlash. Any exception stops the run at that key: earlier labels keep their
        // new text, later ones keep the layout's text, and the catch hides the failure.
        try {
            val shippingData = ShippingInformationActivity.shippingInfoDataObj
            tvMeansOfTransport!!.text = StaticFunctions.replaceNullWithSlash(shippingData.getString("means_of_transport"))
            tvFreightStatus!!.text = StaticFunctions.replaceNullWithSlash(shippingData.getString("freight_status"))
            tvLoadCap!!.text = StaticFunctions.replaceNullWithSlash(shippingData.getString("load_capacity"))
            tvFreightPaid!!.text = StaticFunctions.replaceNullWithSlash(shippingData.getString("freight_paid_by"))
            tvTransCompany!!.text = StaticFunctions.replaceNullWithSlash(shippingData.getString("shipping_line_company"))
            tvDriverName!!.text = StaticFunctions.replaceNullWithSlash(shippingData.getString("driver_name"))
            tvTruckNum!!.text = StaticFunctions.replaceNullWithSlash(shippingData.getString("truck_number"))
            tvTruckType!!.text = StaticFunctions.replaceNullWithSlash(shippingData.getString("truck_type"))
            tvTruckSize!!.text = StaticFunctions.replaceNullWithSlash(shippingData.getString("truck_size"))
            tvDriverLoc!!.text = StaticFunctions.replaceNullWithSlash(shippingData.getString("driver_location"))
            tvDepEst!!.text = StaticFunctions.replaceNullWithSlash(shippingData.getString("estimated_time_of_departure"))
            tvArrivalEst!!.text = StaticFunctions.replaceNullWithSlash(shippingData.getString("estimated_time_of_arrival"))
            tvPol!!.text = StaticFunctions.replaceNullWithSlash(shippingData.getString("pol"))
            tvPod!!.text = StaticFunctions.replaceNullWithSlash(shippingData.getString("pod"))
            // Kept without replaceNullWithSlash, so trackCourier appends the value exactly as
            // read.
            dhlNumber = shippingData.getString("dhl_number")
            tvTrackingNum!!.text = StaticFunctions.replaceNullWithSlash(dhlNumber)
            // Also kept as read; trackCourier does its own checks for null and "null".
            courrierCompany = shippingData.getString("courrier_company")
            tvCourier!!.text = StaticFunctions.replaceNullWithSlash(courrierCompany)
            tvDocIssue!!.text = StaticFunctions.replaceNullWithSlash(shippingData.getString("bl_issue_date"))
        } catch (e: Exception) {

        }
    }


    /**
     * onAttach runs before onCreateView, so mContext is already set by the time the track label
     * can be tapped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

}
