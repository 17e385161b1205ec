/*
 * Runs the quotation screen: it inflates a layout, wires a back button and an add button, and
 * fills a ViewPager with a TabsPagerAdapter built for "quotation" tabs. onAttach stores the
 * context that the other methods dereference with !!, so none of them may run before attachment.
 * onResume registers a broadcast receiver and refreshes the pages when a stored login flag shows a
 * quotation was created, and onPause unregisters that receiver. The companion fields hold filter
 * state shared across instances.
 */
package com.tech.hailu.fragments.quotationsfragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.tech.hailu.R
import com.tech.hailu.activities.hwork.HworkActivity
import com.tech.hailu.activities.networkscreen.newnetwork.CreateJoinActivity
import com.tech.hailu.activities.networkscreen.newnetwork.NetworkStatusActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.adapters.TabsPagerAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.fragments.morefragments.MeTabFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.mdquotation.MDQuotationFilter
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.getBoolFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.putBoolInLoginPref
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONObject

class QuotationTabsFragment : BaseFragment(), Communicator.IVolleResult {

    private lateinit var tabsPagerAdapter: TabsPagerAdapter
    /**
     * Handed to the adapter when it is built; setFiltersObj stores the default filter set in it
     * under the "filters" key.
     */
    var baseFiltersObj = JSONObject()
    var mContext: Context? = null
    private lateinit var viewPager: ViewPager
    private var ivAdd: ImageView? = null
    private var progressBar: View? = null
    private var btnBack: ImageButton? = null
    var mReceiver: BroadcastReceiver? = null



    /**
     * Companion fields belong to the class, not an instance, so their values outlive this fragment
     * and are seen by any code that reads them.
     */
    companion object {
        var filters: MDQuotationFilter? = MDQuotationFilter()
        var filterApplyed: Boolean? = false
        var reset: Boolean? = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_quotation, container, false)
        // Views must be bound first because setClicks and setTabAdapter use them; setTabAdapter
        // also relies on mContext, which onAttach sets before onCreateView runs.
        bindViews(view)
        setClicks()
        setTabAdapter()

        return view
    }


    /**
     * Defaults: "industry" is "all" and every other key is an empty string.
     */
    private fun setFiltersObj() {

        val filtersObj = JSONObject()
        filtersObj.put("industry", "all")
        filtersObj.put("keyword", "")
        filtersObj.put("title", "")
        filtersObj.put("order", "")
        filtersObj.put("reference", "")
        filtersObj.put("fromDate", "")
        filtersObj.put("fromDateLocal", "")
        filtersObj.put("toDate", "")
        filtersObj.put("toDateLocal", "")
        filtersObj.put("network", "")
        filtersObj.put("product", "")
        filtersObj.put("category", "")
        filtersObj.put("trade_type", "")
        filtersObj.put("pol", "")
        filtersObj.put("pod", "")
        filtersObj.put("status", "")
        filtersObj.put("meansOfTransport", "")
        filtersObj.put("insuranceType", "")
        filtersObj.put("inspectionType", "")
        baseFiltersObj.put("filters", filtersObj)
    }

    private fun bindViews(view: View) {
        viewPager = view.findViewById(R.id.pager)
        ivAdd = view.findViewById(R.id.iv_add)
        progressBar = view.findViewById(R.id.progressDialog)
        btnBack = view.findViewById(R.id.btnBack)
    }

    private fun setClicks() {
        // The cast assumes the host activity is HworkActivity and throws otherwise; the shared
        // filters are then replaced with a fresh MDQuotationFilter.
        btnBack!!.setOnClickListener {
            (mContext as HworkActivity).onBackPressed()
            filters = MDQuotationFilter()
        }
        ivAdd!!.setOnClickListener {
            // The target depends on MeTabFragment flags: isCompany or isApproved opens quotation
            // creation; else isRequested opens NetworkStatusActivity; otherwise CreateJoinActivity
            // opens.
            if (MeTabFragment.isCompany || MeTabFragment.isApproved) {
                navigatoToNewQuotations()
            } else if (MeTabFragment.isRequested) {
                val intent =
                    Intent(
                        context,
                        NetworkStatusActivity::class.java
                    )
                startActivity(intent)
            } else {
                val intent =
                    Intent(
                        context,
                        CreateJoinActivity::class.java
                    )
                startActivity(intent)
            }
        }

    }

    private fun navigatoToNewQuotations() {
        ActivityNavigator(mContext!!, CreateNewQuotationsActivity::class.java, "quotation")
        // The pager is hidden while the new screen is open, and onResume shows it again.
        viewPager.hide()
    }

    private fun setTabAdapter() {

        tabsPagerAdapter =
            TabsPagerAdapter(
                childFragmentManager,
                "quotation",
                baseFiltersObj,
                "All",
                mContext!!
            )

        // Up to three pages on each side of the current one stay alive, so nearby tabs are not
        // rebuilt on each swipe.
        viewPager.offscreenPageLimit = 3

        viewPager.adapter = tabsPagerAdapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onResume() {
        super.onResume()
        setSocketBroadCastRecv()
        viewPager.show()
        // The flag is cleared right after the refresh, so each created quotation triggers only one
        // notifyDataSetChanged.
        if (getBoolFromLoginPref(mContext!!, mContext!!, "quotationCreated")) {
            tabsPagerAdapter.notifyDataSetChanged()
            putBoolInLoginPref(mContext!!, "quotationCreated", false)
        }
    }

    private fun setSocketBroadCastRecv() {
        val filter = IntentFilter(Intent.ACTION_MAIN)
        // A new receiver object replaces mReceiver on each resume before it is registered.
        recvBroadCast()
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        mContext!!.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    private fun recvBroadCast() {
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only intents carrying this title extra refresh the pages and show a success
                // message.
                if (intent.hasExtra(Constants.OFFER_BID_TITLE)) {

                    val title = intent.getStringExtra(Constants.OFFER_BID_TITLE)

                    tabsPagerAdapter.notifyDataSetChanged()
                    showSuccessMessage(mContext!!, title)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // This unregisters the receiver from the latest onResume, so register and unregister come
        // in pairs.
        mContext!!.unregisterReceiver(mReceiver)
    }
}
