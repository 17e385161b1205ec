/*
 * Builds a two-page pager for a contract's insurance supporting documents. Page 0 is
 * ProductInfoFragment with no arguments. Page 1 is ShippingInfoFragment, which gets the contract
 * id in its arguments.
 */
package com.tech.hailu.adapters.contractinsurance.supportdoc

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.tech.hailu.activities.contractactivities.insurance.supportingdocuments.ProductInfoFragment
import com.tech.hailu.activities.contractactivities.insurance.supportingdocuments.ShippingInfoFragment
import com.tech.hailu.utils.Constants

class SupportingDocumentsPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    var contractId: Int? = 0

    constructor(fm: FragmentManager, contractID: Int) : this(fm) {
        this.contractId = contractID
    }

    override fun getItem(position: Int): Fragment {
        var fragment: Fragment? = null
        when (position) {
            0 -> {
                fragment = ProductInfoFragment()
            }
            1 -> {
                fragment = ShippingInfoFragment()
                val bundle = Bundle()
                // Only the shipping page receives the contract id, so contractId must be non-null
                // here. With the one-argument constructor it stays 0.
                bundle.putInt(Constants.CONTRACT_ID, this.contractId!!)
                fragment.arguments = bundle
            }
            else -> fragment = ProductInfoFragment()
        }
        return fragment
    }

    override fun getCount(): Int {

        return 2
    }
}
