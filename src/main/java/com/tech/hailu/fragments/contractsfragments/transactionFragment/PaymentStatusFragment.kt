/*
 * Shows the total amount, due amount and payment status of the transaction passed in the fragment
 * arguments. init reads the argument and binds the views. It fills them only when a transaction is
 * present, otherwise the layout's default content stays.
 */
package com.tech.hailu.fragments.contractsfragments.transactionFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.tech.hailu.R
import com.tech.hailu.models.MDTransaction.MDTransaction
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.hide

class PaymentStatusFragment : Fragment() {
    lateinit var fragmentView: View
    var tvDueAmount: TextView? = null
    var tvTotalAmount: TextView? = null
    var tvStatus: TextView? = null
    var ivStatus: ImageView? = null
    var mdTransaction: MDTransaction? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentView = inflater.inflate(R.layout.fragment_status_payment, container, false)
        init()
        return fragmentView
    }

    private fun init() {
        getDataFromBundle()
        bindViews()
        if (mdTransaction != null) {
            populateData()
        }
    }

    private fun populateData() {
        // Amounts keep their fraction with trailing zeros stripped, so 99.9 shows as "99.9 "
        // followed by the currency; zero or negative values show a bare "0".
        if (mdTransaction!!.totalAmount!! > 0.0) {
            tvTotalAmount?.text =
                "${mdTransaction!!.totalAmount!!.toBigDecimal().stripTrailingZeros().toPlainString()} ${mdTransaction!!.currency}"
        } else {
            tvTotalAmount?.text = "0"
        }
        // The due amount is formatted by the same rule as the total, checked on its own.
        if (mdTransaction!!.dueAmount!! > 0.0) {
            tvDueAmount?.text =
                "${mdTransaction!!.dueAmount!!.toBigDecimal().stripTrailingZeros().toPlainString()} ${mdTransaction!!.currency}"
        } else {
            tvDueAmount?.text = "0"
        }
        tvStatus?.text = mdTransaction!!.paymentStatus
        // These are case-insensitive substring checks. "PAID" and "Partially Paid" both get the
        // tick. A status containing both words gets the pending icon, because that check runs
        // first.
        if (mdTransaction!!.paymentStatus!!.contains("pending", true)) {
            ivStatus?.setImageResource(R.drawable.ic_pending_status)
        } else if (mdTransaction!!.paymentStatus!!.contains("paid", true)) {
            ivStatus?.setImageResource(R.drawable.ic_tick_r)
        } else {
            // Nothing in this fragment shows the icon again once it is hidden.
            ivStatus?.let { hide(it) }
        }
    }

    private fun bindViews() {
        ivStatus = fragmentView.findViewById(R.id.ivStatus)
        tvStatus = fragmentView.findViewById(R.id.tvStatus)
        tvTotalAmount = fragmentView.findViewById(R.id.tvTotalAmount)
        tvDueAmount = fragmentView.findViewById(R.id.tvDueAmount)
    }

    private fun getDataFromBundle() {
        // If no parcelable is stored under this key, the field stays null and init skips
        // populateData.
        mdTransaction = requireArguments().getParcelable(Constants.MODEL)
    }
}
