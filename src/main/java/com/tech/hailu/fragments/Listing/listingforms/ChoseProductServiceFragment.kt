/*
 * Shows a menu of seven listing categories inside AddProductServicesActivity and hands the user's
 * choice back to that activity. onCreateView inflates the layout and runs init, which hides the
 * activity's save icon, looks up the seven row views and then attaches a click listener to each.
 * Every listener calls the activity's navigateToSelectedFragment with one Constants category and
 * true, so the activity decides which screen follows. The fragment must be hosted by
 * AddProductServicesActivity, since both the save-icon step and every click cast to it.
 */
package com.tech.hailu.fragments.Listing.listingforms

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.hide

import org.json.JSONArray
import org.json.JSONObject

class ChoseProductServiceFragment : BaseFragment(), Communicator.IVolleResult {

    var mContext: Context? = null
    /**
     * Row views filled in by bindViews. Each stays null until then, or if the layout lacks its id,
     * in which case the safe call skips its listener.
     */
    var li_tradeClicked: LinearLayout? = null
    var li_logisticClicked: LinearLayout? = null
    var li_insuranceClicked: LinearLayout? = null
    var li_inspectionClicked: LinearLayout? = null
    var li_arbitrationClicked: LinearLayout? = null
    var li_warehouseClicked: LinearLayout? = null
    var li_servicesClicked: LinearLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView = inflater.inflate(R.layout.fragment_chose_product, container, false)
        init(rootView)
        return rootView
    }

    private fun init(view: View) {
        (context as AddProductServicesActivity).ivSave?.let { hide(it) }
        // bindViews must run before clicks. The listeners attach through safe calls, so if the
        // fields were still null, no row would respond to a tap.
        bindViews(view)
        clicks(view)
    }

    /**
     * Rows map one to one to categories: trade, logistics, insurance, inspection, arbitration,
     * warehouse and services. The second argument is true for all seven.
     */
    private fun clicks(view: View) {
        li_tradeClicked?.setOnClickListener {
            (activity as AddProductServicesActivity).navigateToSelectedFragment(Constants.TRADE,true)
        }
        li_logisticClicked?.setOnClickListener {
            (activity as AddProductServicesActivity).navigateToSelectedFragment(Constants.LOGISTICS,true)
        }
        li_insuranceClicked?.setOnClickListener {
            (activity as AddProductServicesActivity).navigateToSelectedFragment(Constants.INSURANCE,true)
        }
        li_inspectionClicked?.setOnClickListener {

            (activity as AddProductServicesActivity).navigateToSelectedFragment(Constants.INSPECTION,true)
        }
        li_arbitrationClicked?.setOnClickListener {
            (activity as AddProductServicesActivity).navigateToSelectedFragment(Constants.ARBITRATION,true)

        }
        li_warehouseClicked?.setOnClickListener {
            (activity as AddProductServicesActivity).navigateToSelectedFragment(Constants.WAREHOUSE,true)

        }
        li_servicesClicked?.setOnClickListener {
            (activity as AddProductServicesActivity).navigateToSelectedFragment(Constants.SERVICES,true)

        }

    }

    private fun bindViews(view: View) {
        li_tradeClicked = view.findViewById(R.id.li_tradeClicked)
        li_logisticClicked = view.findViewById(R.id.li_logisticClicked)
        li_insuranceClicked = view.findViewById(R.id.li_insuranceClicked)
        li_inspectionClicked = view.findViewById(R.id.li_inspectionClicked)
        li_arbitrationClicked = view.findViewById(R.id.li_arbitrationClicked)
        li_warehouseClicked = view.findViewById(R.id.li_warehouseClicked)
        li_servicesClicked = view.findViewById(R.id.li_servicesClicked)

    }

    /**
     * Keeps the context the fragment is attached to. onAttach runs before onCreateView, so this is
     * set before init runs.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    private fun setIndustryAdapter() {
    }


}
