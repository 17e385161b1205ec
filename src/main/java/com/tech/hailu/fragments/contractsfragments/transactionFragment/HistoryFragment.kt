/*
 * Shows the payment details of the transaction passed in the fragment arguments as a list, and
 * lets the user verify a payment by tapping its row. onCreateView runs init, which binds views,
 * reads the transaction, creates the request helper and login token, then fills either the list or
 * the no-data panel. A tap records its position and sends a request to the verify-payment URL for
 * that detail. The reply comes back through notifySuccess or notifyError. On success the recorded
 * position is used to mark that detail as seller-verified and redraw the list.
 */
package com.tech.hailu.fragments.contractsfragments.transactionFragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterPaymentTransaction
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDTransaction.MDTransaction
import com.tech.hailu.models.MDTransaction.PaymentDetail
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import org.json.JSONArray
import org.json.JSONObject

class HistoryFragment : BaseFragment(), AdapterPaymentTransaction.onClickListener,
    Communicator.IVolleResult {
    var rvHistoryTransaction: RecyclerView? = null
    var rlNoData: RelativeLayout? = null
    lateinit var fragment: View
    var mdTransaction: MDTransaction? = null
    var volleyService: VolleyService? = null
    var token: String? = null
    /**
     * Written by click before the request is sent and read in notifySuccess. If the user taps
     * twice before a reply arrives, the most recent tap decides which row is marked.
     */
    var clickedPosition: Int? = null
    var liRecycler: LinearLayout? = null
    /**
     * Starts as an empty adapter so the field is never null. setAdapter replaces it, and
     * notifySuccess refreshes whichever instance is current.
     */
    var adapter = AdapterPaymentTransaction()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragment = inflater.inflate(R.layout.fragment_history, container, false)
        try {
            init()
        } catch (e: Exception) {
        }
        return fragment
    }

    /**
     * Views must be bound and the argument read before populateData runs, because it touches both.
     */
    private fun init() {
        bindViews()
        getDataFromBundle()
        createObj()
        if (mdTransaction != null) {
            populateData()
        }
    }

    private fun createObj() {
        volleyService = VolleyService(this, requireContext())
        token = requireContext().getStringFromLoginPref(requireContext(), "token")
    }

    private fun populateData() {
        // payment_details is assumed non-null. With 3 details the list is shown and the panel
        // hidden. With 0 details the reverse happens.
        if (mdTransaction!!.payment_details!!.size > 0) {
            rlNoData?.let { hide(it) }
            liRecycler?.let { show(it) }
            setAdapter()
        } else {
            rlNoData?.let { show(it) }
            liRecycler?.let { hide(it) }
        }
    }

    private fun bindViews() {
        liRecycler = fragment.findViewById(R.id.liRecycler)
        rvHistoryTransaction = fragment.findViewById(R.id.rvHistoryTransaction)
        rlNoData = fragment.findViewById(R.id.rlNoData)
    }

    private fun getDataFromBundle() {
        mdTransaction = requireArguments().getParcelable(Constants.MODEL)
    }

    private fun setAdapter()
    {
        adapter = AdapterPaymentTransaction(requireContext(), mdTransaction!!.payment_details!!)
        val layoutManager = LinearLayoutManager(context)
        rvHistoryTransaction?.adapter = adapter
        rvHistoryTransaction?.layoutManager = layoutManager
        // Without this registration, row taps would never reach click.
        adapter.onClick = this
    }

    override fun click(model: PaymentDetail, position: Int) {
        try {
            clickedPosition = position
            if (StaticFunctions.isNetworkAvailable(requireContext())) {
                // The URL is the base plus the detail id and a trailing slash, so id 42 gives
                // verifyPaymentHistoryUrl followed by "42/". It needs the token loaded in
                // createObj.
                volleyService!!.getDataVolley(RequestType.StringRequest, Urls.verifyPaymentHistoryUrl + model.id.toString() + "/", token!!)
                Log.d("urlinsurance", Urls.verifyPaymentHistoryUrl + model.id.toString() + "/")

            } else {
                Toast.makeText(
                    context,
                    resources.getString(R.string.internet),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
        }
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            // Any successful reply counts as verification; the response body is not read.
            requireContext().showSuccessMessage(getString(R.string.verfied_successfully))
            // This updates the entry in mdTransaction's list, then asks the adapter to redraw so
            // the new state appears.
            mdTransaction!!.payment_details!![clickedPosition!!].set_seller_verified(true)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            showErrorBody(error)
        } catch (e: Exception) {
        }
    }
}
