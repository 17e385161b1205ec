/*
 * Supplies the three tabs of the warehouse document screen: invoice, stock in and stock out, in
 * that order of position. Each tab fragment gets the same arguments bundle of contract id,
 * reference number and parcelable contract model. As a FragmentStatePagerAdapter it may call
 * getItem again for a page whose fragment was destroyed, so each call builds a new fragment and
 * bundle.
 */
package com.tech.hailu.activities.contractactivities.warehouse.documents

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.tech.hailu.models.ContractsModel
import com.tech.hailu.utils.Constants

class WarehouseDocPagerAdapter(
    fm: FragmentManager,
    var contractId : Int?,
    var refNo : String?,
    var contractModel: ContractsModel
) : FragmentStatePagerAdapter(fm) {
    /**
     * Fixed at three, matching positions 0 to 2 handled in getItem.
     */
    override fun getCount(): Int {
        return 3
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                val fragment = InvoiceDocFragment()
                val bundle = Bundle()
                // contractId is asserted non-null here, so a null id throws when a page is first
                // built, not when the adapter is created.
                bundle.putInt(Constants.CONTRACT_ID,contractId!!)
                bundle.putString("refNo", refNo)
                bundle.putParcelable("model", contractModel)
                fragment.arguments = bundle
                fragment
            }
            1 -> {
                val fragment = StockInFragment()
                val bundle = Bundle()
                bundle.putInt(Constants.CONTRACT_ID,contractId!!)
                bundle.putString("refNo", refNo)
                bundle.putParcelable("model", contractModel)
                fragment.arguments = bundle
                fragment
            }
            2 -> {
                val fragment = StockOutFragment()
                val bundle = Bundle()
                bundle.putInt(Constants.CONTRACT_ID,contractId!!)
                bundle.putString("refNo", refNo)
                bundle.putParcelable("model", contractModel)
                fragment.arguments = bundle
                fragment
            }
            else -> {
                InvoiceDocFragment()
            }
        }
    }
}
