/*
 * Shows the rail shipping details of a contract and lets the user open a courier tracking page.
 * onCreateView inflates the layout, then bindViews stores the views, getData fills them once from
 * ShippingInformationActivity.shippingInfoDataObj, and clicks attaches the tracking listener.
 * getData also keeps the raw courier name and tracking number in fields, which trackCourier reads
 * when the track view is tapped. It then picks a browser URL from the lowercased courier name. The
 * context saved in onAttach is used only to show error messages.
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

class ShippingInfoRailFragment : BaseFragment() {

    private var tvFreightPaid: TextView? = null
    private var tvLoadCap: TextView? = null
    private var tvFreightStatus: TextView? = null
    private var tvMeansOfTransport: TextView? = null
    private var tvDocDate: TextView? = null
    private var tvShippingLine: TextView? = null
    private var tvContainerType: TextView? = null
    private var tvContainerSize: TextView? = null
    private var tvSealNum: TextView? = null
    private var tvTransportCompany: TextView? = null
    private var tvRouteNum: TextView? = null
    private var tvDocNum: TextView? = null
    private var tvDepEst: TextView? = null
    private var tvArrivalEst: TextView? = null
    private var tvPol: TextView? = null
    private var tvPod: TextView? = null
    private var tvCourier: TextView? = null
    private var tvTrackingNum: TextView? = null
    private var tvContainerNumber: TextView? = null
    private var tvTrack: TextView? = null
    /**
     * Both strings are written only by getData and read by trackCourier at click time; they stay
     * null if getData throws before reaching them.
     */
    private var dhlNumber: String? = null
    private var courrierCompany: String? = null
    /**
     * Held from onAttach so error messages can be shown; while it is null, trackCourier shows no
     * message.
     */
    private var mContext: Context? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_trade_shippinginfo_rail, container, false)
        bindViews(view)
        // getData must run after bindViews because it dereferences the views with !!, and before
        // any click so the courier fields are filled.
        getData()
        clicks()
        return view
    }

    private fun clicks() {
        // The safe call skips the listener if the layout has no tvTrack view.
        tvTrack?.setOnClickListener {
            trackCourier()
        }
    }

    private fun trackCourier() {
        // Both a real null and the literal text "null" count as a missing courier, so neither
        // reaches the URL branches.
        if (courrierCompany == null || courrierCompany == "null") {
            mContext?.let {
                showErrorMessage(it, "Courier Company is required")
            }
            return
        }
        // Matching is on the lowercased name, so a stored value with capital letters still selects
        // its branch; names are compared whole, with no trimming.
        if (courrierCompany?.toLowerCase() == "dhl") {
            // The tracking number is inserted as stored; if it is null, Kotlin string templates
            // write the text "null" into the URL.
            openUrl("https://www.dhl.com/en/express/tracking.html?AWB=aaaaaaa$dhlNumber")
        } else if (courrierCompany?.toLowerCase() == "tcs") {
            openUrl("https://www.tcsexpress.com/tracking?$dhlNumber")
        } else if (courrierCompany?.toLowerCase() == "fedex") {
            openUrl("https://www.fedex.com/apps/fedextrack/index.html?tracknumbers=$dhlNumber")
        } else if (courrierCompany?.toLowerCase() == "leopards") {
            // These two branches open a fixed page and do not pass the tracking number.
            openUrl("https://leopardscourier.com/")
        } else if (courrierCompany?.toLowerCase() == "international express") {
            openUrl("https://www.intlexpressco.com/")
        } else {
            // Any courier name that matches none of the branches only produces this message and
            // opens nothing.
            mContext?.let { showErrorMessage(it, "We are working on this") }
        }
    }

    private fun openUrl(url: String) {
        // The string is parsed into a Uri and handed to startActivity, so whichever installed app
        // handles ACTION_VIEW for that link opens it.
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(browserIntent)
    }

    private fun getData() {
        try {
            val jsonObject = ShippingInformationActivity.shippingInfoDataObj
            tvMeansOfTransport!!.text =
                StaticFunctions.replaceNullWithSlash(jsonObject.getString("means_of_transport"))
            tvLoadCap!!.text =
                StaticFunctions.replaceNullWithSlash(jsonObject.getString("load_capacity"))
            tvContainerNumber!!.text =
                StaticFunctions.replaceNullWithSlash(jsonObject.getString("container_number"))
            tvContainerType!!.text =
                StaticFunctions.replaceNullWithSlash(jsonObject.getString("container_type"))
            tvContainerSize!!.text =
                StaticFunctions.replaceNullWithSlash(jsonObject.getString("container_size"))
            tvSealNum!!.text = StaticFunctions.replaceNullWithSlash(jsonObject.getString("seal_number"))
            tvFreightStatus!!.text =
                StaticFunctions.replaceNullWithSlash(jsonObject.getString("freight_status"))
            tvFreightPaid!!.text =
                StaticFunctions.replaceNullWithSlash(jsonObject.getString("freight_paid_by"))
            tvDocDate!!.text = StaticFunctions.replaceNullWithSlash(jsonObject.getString("bl_issue_date"))
            tvTransportCompany!!.text =
                StaticFunctions.replaceNullWithSlash(jsonObject.getString("shipping_line_company"))
            tvRouteNum!!.text =
                StaticFunctions.replaceNullWithSlash(jsonObject.getString("rail_route_number"))
            tvDocNum!!.text = StaticFunctions.replaceNullWithSlash(jsonObject.getString("bl_number"))
            tvDepEst!!.text =
                StaticFunctions.replaceNullWithSlash(jsonObject.getString("estimated_time_of_departure"))
            tvArrivalEst!!.text =
                StaticFunctions.replaceNullWithSlash(jsonObject.getString("estimated_time_of_arrival"))
            tvPol!!.text = StaticFunctions.replaceNullWithSlash(jsonObject.getString("pol"))
            tvPod!!.text = StaticFunctions.replaceNullWithSlash(jsonObject.getString("pod"))

            // The raw value is kept before the display transform, so trackCourier builds its URL
            // from the stored string and not from the text shown in the view.
            dhlNumber = jsonObject.getString("dhl_number")
            tvTrackingNum!!.text = StaticFunctions.replaceNullWithSlash(dhlNumber)

            // The raw courier name is stored before display so trackCourier can test it for null,
            // for "null" and against the known names.
            courrierCompany = jsonObject.getString("courrier_company")
            tvCourier!!.text = StaticFunctions.replaceNullWithSlash(courrierCompany)

        } catch (ex: Exception) {

        }
    }

    private fun bindViews(view: View?) {
        // tvShippingLine and tvTrack are bound here too, although getData does not set text on
        // either of them.
        tvFreightPaid = view!!.findViewById(R.id.tvFreightPaid)
        tvLoadCap = view.findViewById(R.id.tvLoadCap)
        tvFreightStatus = view.findViewById(R.id.tvFreightStatus)
        tvMeansOfTransport = view.findViewById(R.id.tvMeansOfTransport)
        tvDocDate = view.findViewById(R.id.tvDocDate)
        tvShippingLine = view.findViewById(R.id.tvShippingLine)
        tvContainerType = view.findViewById(R.id.tvContainerType)
        tvContainerSize = view.findViewById(R.id.tvContainerSize)
        tvSealNum = view.findViewById(R.id.tvSealNum)
        tvTransportCompany = view.findViewById(R.id.tvTransportCompany)
        tvRouteNum = view.findViewById(R.id.tvRouteNum)
        tvDocNum = view.findViewById(R.id.tvDocNum)
        tvDepEst = view.findViewById(R.id.tvDepEst)
        tvArrivalEst = view.findViewById(R.id.tvArrivalEst)
        tvPol = view.findViewById(R.id.tvPol)
        tvPod = view.findViewById(R.id.tvPod)
        tvCourier = view.findViewById(R.id.tvCourier)
        tvTrackingNum = view.findViewById(R.id.tvTrackingNum)
        tvContainerNumber = view.findViewById(R.id.tvContainerNumber)
        tvTrack = view.findViewById(R.id.tvTrack)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreateView, so mContext is already set by the time a tracking
        // click can happen.
        mContext = context
    }

}
