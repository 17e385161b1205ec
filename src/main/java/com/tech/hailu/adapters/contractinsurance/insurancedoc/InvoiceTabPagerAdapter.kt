/*
 * Builds a three-page swipe pager for a contract's insurance invoice. Page 0 is
 * InsuranceInvoiceFragment, page 1 is InsuranceInvoiceDuplicateFragment, and any other position is
 * UploadManuallyFragment. getItem creates each page fresh, with a Bundle carrying the contract,
 * sender and receiver ids stored on the adapter. Those fields must therefore be set, normally
 * through the secondary constructor, before the pager asks for pages.
 */
package com.tech.hailu.adapters.contractinsurance.insurancedoc

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.tech.hailu.fragments.contractsfragments.insuranceDocFragments.InsuranceInvoiceDuplicateFragment
import com.tech.hailu.fragments.contractsfragments.insuranceDocFragments.InsuranceInvoiceFragment
import com.tech.hailu.fragments.contractsfragments.tradeFragments.UploadManuallyFragment
import com.tech.hailu.utils.Constants

class InvoiceTabPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    /**
     * These fields are nullable but default to 0. getItem unwraps all three with !!, so they must
     * stay non-null while pages are created.
     */
    var contractID: Int? = 0
    var senderID: Int? = 0
    var receiverID: Int? = 0

    constructor(fm: FragmentManager, contractId: Int, senderId: Int, receiverId: Int) : this(fm) {
        this.contractID = contractId
        this.senderID = senderId
        this.receiverID = receiverId
    }


    /**
     * FragmentStatePagerAdapter only asks for positions below getCount, so the else branch serves
     * position 2.
     */
    override fun getItem(position: Int): Fragment {

        var fragment: Fragment? = null
        when (position) {
            0 -> {
                fragment = InsuranceInvoiceFragment()
                val bundle = Bundle()
                bundle.putInt(Constants.CONTRACT_ID, this.contractID!!)
                bundle.putInt(Constants.SENDER_ID, this.senderID!!)
                bundle.putInt(Constants.RECEIVER_ID, this.receiverID!!)
                fragment.arguments = bundle
            }
            1 -> {
                fragment = InsuranceInvoiceDuplicateFragment()
                val bundle = Bundle()
                bundle.putInt(Constants.CONTRACT_ID, this.contractID!!)
                bundle.putInt(Constants.SENDER_ID, this.senderID!!)
                bundle.putInt(Constants.RECEIVER_ID, this.receiverID!!)
                fragment.arguments = bundle
            }
            else -> {
                fragment = UploadManuallyFragment()
                val bundle = Bundle()
                bundle.putInt(Constants.CONTRACT_ID, this.contractID!!)
                bundle.putInt(Constants.SENDER_ID, this.senderID!!)
                bundle.putInt(Constants.RECEIVER_ID, this.receiverID!!)
                // Only the manual-upload page is given a view type, here "Insurance", because that
                // fragment is a shared upload screen. The other two pages receive ids only.
                bundle.putString(Constants.VIEW_TYPE, "Insurance")
                fragment.arguments = bundle
            }
        }
        return fragment

    }

    override fun getCount(): Int {
        return 3
    }
}
