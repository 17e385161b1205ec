/*
 * Supplies the five pages of a dispute screen for one contract. Each page is a new fragment whose
 * arguments carry the contract id under Constants.CONTRACT_ID. The secondary constructor stores
 * the id in contractID, and getItem reads it whenever the pager asks for a page.
 * FragmentStatePagerAdapter may destroy pages and call getItem again later, so contractID must
 * stay set for the adapter's lifetime.
 */
package com.tech.hailu.activities.contractactivities.arbitration

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.tech.hailu.utils.Constants

class DisputePagerAdapter(fm: FragmentManager): FragmentStatePagerAdapter(fm) {

    /**
     * Stays 0 when only the primary constructor is used, so every page then gets contract id 0;
     * the !! in getItem throws if it is set to null.
     */
    var contractID:Int? = 0

    constructor(fm: FragmentManager, contractId:Int) : this(fm) {
        contractID = contractId
    }

    override fun getItem(position: Int): Fragment {

        var fragment: Fragment

        // Positions 0 to 3 give acceptance, information, claim compensation and final ruling. Any
        // other position, which given getCount is only 4, gives the damage payment page.
        fragment = when(position){
            0-> {
                val acceptence = AcceptenceFragment()
                val bundle = Bundle()
                bundle.putInt(Constants.CONTRACT_ID, contractID!!)
                acceptence.arguments = bundle
                acceptence
            }
            1-> {
                val information = InformationFragment()
                val bundle = Bundle()
                bundle.putInt(Constants.CONTRACT_ID, contractID!!)
                information.arguments = bundle
                information
            }
            2->{
                val claimCompensation = ClaimCompensationFragment()
                val bundle = Bundle()
                bundle.putInt(Constants.CONTRACT_ID, contractID!!)
                claimCompensation.arguments = bundle
                claimCompensation
            }
            3->{
                val finalResolution = FinalRulingFragment()
                val bundle = Bundle()
                bundle.putInt(Constants.CONTRACT_ID, contractID!!)
                finalResolution.arguments = bundle
                finalResolution
            }
            else ->{
               val damagePayment = DamagePaymentFragment()
                val bundle = Bundle()
                bundle.putInt(Constants.CONTRACT_ID, contractID!!)
                damagePayment.arguments = bundle
                damagePayment
            }
        }
        return fragment
    }

    override fun getCount(): Int {
        // Must match the branches in getItem: a higher count with no new branch would add extra
        // damage payment pages.
        return 5
    }


}
