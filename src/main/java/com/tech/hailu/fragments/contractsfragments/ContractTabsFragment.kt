/*
 * Shows the contracts screen, a ViewPager of contract tabs under a top bar with back and add
 * buttons. onAttach stores the host context, onCreateView binds views, sets the title and wires
 * clicks, and onViewCreated then builds the pager adapter. This order means viewPager is bound
 * before the adapter is attached, and the adapter exists before onResume uses it. The add button
 * chooses its target from static flags on MeTabFragment.
 */
package com.tech.hailu.fragments.contractsfragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.tech.hailu.R
import com.tech.hailu.activities.hwork.HworkActivity
import com.tech.hailu.activities.networkscreen.newnetwork.CreateJoinActivity
import com.tech.hailu.activities.networkscreen.newnetwork.NetworkStatusActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.adapters.TabsPagerAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.fragments.morefragments.MeTabFragment
import com.tech.hailu.fragments.quotationsfragments.QuotationTabsFragment
import com.tech.hailu.models.mdquotation.MDQuotationFilter
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.getBoolFromLoginPref
import com.tech.hailu.utils.putBoolInLoginPref

class ContractTabsFragment : BaseFragment() {
    var btnBack: ImageButton? = null
    private lateinit var viewPager: ViewPager
    private lateinit var tabsPagerAdapter: TabsPagerAdapter
    var tv_bar_title: TextView? = null
    var ivAdd: ImageView? = null
    var mContext: Context? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_contract, container, false)
        bindViews(view)
        setTopBar()
        clicks()
        return view
    }

    private fun clicks() {
        // Company or approved users go to the quotation creation screen with "contract" passed
        // along. Otherwise, a user with a pending request sees the network status screen, and
        // anyone else is sent to create or join a network.
        ivAdd!!.setOnClickListener {
            if (MeTabFragment.isCompany || MeTabFragment.isApproved)
                navigateToCreateContracts()
            else {
                if (MeTabFragment.isRequested) {
                    val intent = Intent(context, NetworkStatusActivity::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(context, CreateJoinActivity::class.java)
                    startActivity(intent)
                }
            }
        }

        // Requires the host to be an HworkActivity. After going back, it resets the shared
        // quotation filters to a fresh MDQuotationFilter.
        btnBack!!.setOnClickListener {
            (mContext as HworkActivity).onBackPressed()
            QuotationTabsFragment.filters = MDQuotationFilter()
        }
    }

    private fun setTopBar() {
        tv_bar_title?.text = getString(R.string.contracts)
    }

    private fun bindViews(view: View) {
        viewPager = view.findViewById(R.id.pager)
        tv_bar_title = view.findViewById(R.id.tv_bar_title)
        tv_bar_title = view.findViewById(R.id.tv_bar_title)
        ivAdd = view.findViewById(R.id.ivAdd)
        btnBack = view.findViewById(R.id.btnBack)
    }

    private fun navigateToCreateContracts() {
        ActivityNavigator(mContext!!, CreateNewQuotationsActivity::class.java, "contract")
    }

    override fun onResume() {
        // The "contractCreated" login preference is read and then set to false, so the tabs
        // refresh once for each created contract rather than on every resume.
        if (getBoolFromLoginPref(mContext!!, mContext!!, "contractCreated")) {
            tabsPagerAdapter.notifyDataSetChanged()
            putBoolInLoginPref(mContext!!, "contractCreated", false)
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTabAdapter()
    }

    /**
     * The adapter is built with the "contracts" key and 0. An offscreenPageLimit of 3 keeps up to
     * three pages on each side of the current one alive.
     */
    private fun setTabAdapter() {
        tabsPagerAdapter = TabsPagerAdapter(childFragmentManager, "contracts", 0, requireContext())
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = tabsPagerAdapter;
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }



    /**
     * These values live on the class, so every instance and other screens see the same filter
     * state.
     */
    companion object {
        var filters = MDQuotationFilter()
        var filterApplyed: Boolean? = false
        var reset: Boolean? = false

    }
}
