/*
 * Shows the shipping details of one insurance contract and lets the user create or edit them. On
 * creation the fragment binds its views, then asks VolleyService for the record. The reply comes
 * back through notifySuccess, and setData fills both shippingInfoModel and the text views, or
 * shows only the add button when the record is empty. The add button and the options popover both
 * open the edit activity with request code 3. When that activity returns, onActivityResult sends
 * the same request again. The views must be bound before any reply arrives, because setData writes
 * to them.
 */
package com.tech.hailu.activities.contractactivities.insurance.supportingdocuments

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.contractinsurance.shippingdocs.SupportingDocShippingInfoModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import org.json.JSONObject

/**
 * VolleyService is built with this fragment as its listener, so results for every request it sends
 * arrive in notifySuccess and notifyError below.
 */
class ShippingInfoFragment : BaseFragment(), Communicator.IVolleResult {
    private lateinit var viewFragment: View
    private var mainShippingInfoLayout: LinearLayout? = null
    private var addShipBtn: LinearLayout? = null
    private var tvMeansOFTransport: TextView? = null
    private var tvTransportCompany: TextView? = null
    private var tvPointOfLoading: TextView? = null
    private var tvPointOfDestination: TextView? = null
    private var tvEstimatedDeparture: TextView? = null
    private var tvEstimatedArrival: TextView? = null
    private var volleyService: VolleyService? = null
    private var token: String? = null
    private var shippingInfoModel: SupportingDocShippingInfoModel? = null
    /**
     * Holds the exact address of the last request; both callbacks compare against it to ignore
     * replies meant for other requests.
     */
    private var getShippingInfoUrl: String? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewFragment = inflater.inflate(R.layout.shipping_info_fragment, container, false)
        // Runs before the request so the views and shippingInfoModel exist by the time setData is
        // called.
        createObjects()
        if(StaticFunctions.isNetworkAvailable(requireActivity())) {

            getShippingInfoDataApiCall()
        }

        return viewFragment
    }


    private fun createObjects() {

        mainShippingInfoLayout = viewFragment.findViewById(R.id.main_layout)
        tvMeansOFTransport=viewFragment.findViewById(R.id.tv_meansoftransport)
        tvTransportCompany=viewFragment.findViewById(R.id.tv_transportcompany)
        tvPointOfLoading=viewFragment.findViewById(R.id.tv_pointofloading)
        tvPointOfDestination=viewFragment.findViewById(R.id.tv_pointofdestination)
        tvEstimatedDeparture=viewFragment.findViewById(R.id.tv_estimatedtimedeparture)
        tvEstimatedArrival=viewFragment.findViewById(R.id.tv_estimatedtimearrrival)
        addShipBtn = viewFragment.findViewById(R.id.addShip_layout)
        shippingInfoModel= SupportingDocShippingInfoModel()
        addShipBtn?.setOnClickListener{
            openEditShippingInfoActivity(false)

        }
        // Casts the host context directly, so this fragment only works inside
        // SupportingDocumentsTabActivity; any other host throws ClassCastException here.
        val iv_options=(requireContext() as SupportingDocumentsTabActivity).iv_options
        iv_options?.setOnClickListener {
            showPopOver()
        }
    }
    /**
     * Opens a transparent dialog placed at the top end of the screen. The edit entry is visible
     * only when ContractRoomActivity.CMC is true, and the !! throws if CMC is null.
     */
    fun showPopOver(){
        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.options_supportingdocuments)
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val wlp = window.attributes

        wlp.gravity = Gravity.TOP or Gravity.END


        val shipOption = dialog.findViewById<View>(R.id.li_edit_ship) as LinearLayout
        val pdfOption = dialog.findViewById<View>(R.id.li_view_pdf_op) as LinearLayout
        val linkOption = dialog.findViewById<View>(R.id.li_linkcontract_op) as LinearLayout
        shipOption.visibility = View.VISIBLE

        if (ContractRoomActivity.CMC!!){shipOption.show()}

        else shipOption.hide()

        shipOption.setOnClickListener {
            openEditShippingInfoActivity(true)
            dialog.dismiss()
        }
        // The PDF and link entries only close the dialog and start nothing else.
        pdfOption.setOnClickListener {
            dialog.dismiss()
        }
        linkOption.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
    /**
     * With isEditable true the current shippingInfoModel is passed as "shipping_model" so the
     * editor starts filled in; with false no model is sent, which starts a new entry. Request code
     * 3 is what onActivityResult matches on.
     */
    fun openEditShippingInfoActivity(isEditable:Boolean){
        val i= Intent(requireContext(),EditInscuranceShippingInfoActivity::class.java)
        if (isEditable)i.putExtra("shipping_model",shippingInfoModel!!)
        i.putExtra(Constants.CONTRACT_ID, SupportingDocumentsTabActivity.contractID)
        startActivityForResult(i,3)
    }
    fun getShippingInfoDataApiCall() {
        volleyService = VolleyService(this,requireContext())
        token = getStringFromLoginPref(requireContext(), requireContext(), "token")
        // The contract id is appended between the base address and a trailing slash, so contract
        // 42 gives GET_SHIPPING_INFO_INSURANCE + "42/". The !! throws if contractID is still null.
        getShippingInfoUrl = "${Urls.GET_SHIPPING_INFO_INSURANCE}${SupportingDocumentsTabActivity.contractID!!}/"
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            getShippingInfoUrl!!,
            token!!
        )
    }

    /**
     * An empty object such as {} means no shipping info exists yet, so the details are hidden and
     * the add button is shown. getInt and getString throw JSONException when a required key is
     * missing. notifySuccess catches that, which can leave the model only partly filled.
     */
    private fun setData(data: JSONObject) {
        if(data.length()!=0) {
            mainShippingInfoLayout?.visibility = View.VISIBLE
            addShipBtn?.visibility = View.GONE
            shippingInfoModel?.docId = data.getInt(Constants.SUPPORTING_PRODUCTS_ID)
            shippingInfoModel?.meansOfTransport = data.getString(Constants.MEANS_OF_TRANSPORT)
            shippingInfoModel?.loadCapacity = data.getString(Constants.LOAD_CAPACITY)
            shippingInfoModel?.pointOfLocation = data.getString(Constants.POL)
            shippingInfoModel?.pointOfDestination = data.getString(Constants.POD)
            shippingInfoModel?.transportCompany = data.getString(Constants.TRANSPORT_COMPANY)
            shippingInfoModel?.departureTime =
                data.getString(Constants.ESTIMATED_TIME_OF_DEPARTURE)
            shippingInfoModel?.arrivalTime = data.getString(Constants.ESTIMATED_TIME_OF_ARRIVAL)

            // created_at and the contract id are optional. When either key is absent or null, the
            // earlier value in the model stays as it was.
            if (!data.isNull("created_at"))
                shippingInfoModel?.creationDate = data.getString("created_at")

            if (!data.isNull(Constants.CONTRACT_ID))
                shippingInfoModel?.contractID = data.getInt(Constants.CONTRACT_ID)


            tvMeansOFTransport?.text=shippingInfoModel?.meansOfTransport
            tvTransportCompany?.text=shippingInfoModel?.transportCompany
            tvPointOfLoading?.text=shippingInfoModel?.pointOfLocation
            tvPointOfDestination?.text=shippingInfoModel?.pointOfDestination
            tvEstimatedDeparture?.text=shippingInfoModel?.departureTime
            tvEstimatedArrival?.text=shippingInfoModel?.arrivalTime
        }
        else{
            mainShippingInfoLayout?.visibility = View.GONE
            addShipBtn?.visibility = View.VISIBLE
        }


    }
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Replies for other addresses are ignored, because this listener may also receive results
        // from other requests.
        if (url == getShippingInfoUrl) {
            try {

                val responseObject = JSONObject(response)
                Log.i("response", responseObject.toString())
                // The record is read from the "data" key. If that key is missing or is not an
                // object, the exception is caught and the views keep their layout defaults.
                val data = responseObject.getJSONObject("data")
                setData(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // The shared error handling runs first. The error body is shown only when the failure
        // belongs to the shipping info request.
        super.notifyError(requestType, error, url, netWorkResponse)
        if (url == getShippingInfoUrl) {
            showErrorBody(error)
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Reload the shipping info after returning from the edit screen
        if (requestCode==3){
            // resultCode is not checked, so the reload happens even when the edit screen was
            // closed without saving.
            if (StaticFunctions.isNetworkAvailable(requireActivity())) {
                getShippingInfoDataApiCall()
            }
        }

    }
}
