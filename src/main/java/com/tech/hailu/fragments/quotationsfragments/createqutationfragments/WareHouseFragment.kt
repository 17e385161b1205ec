/*
 * Builds the warehouse quotation form inside CreateNewQuotationsActivity and, on save, hands its
 * values to that activity and asks it to publish. Saving first checks that the six warehouse
 * fields and the reference number are filled. It then builds a JSON object from the fields and
 * calls the activity's return methods before publishQuotationRequest. Attachments come from a
 * child AttachmentsFragment.
 */
package com.tech.hailu.fragments.quotationsfragments.createqutationfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import com.tech.hailu.R
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.utils.StaticFunctions
import org.json.JSONObject
import java.util.Calendar

class WareHouseFragment : BaseFragment() {
    companion object {
        /**
         * Kept in the companion so code outside this instance can reach the progress bar and the
         * save button; each onCreateView replaces them with those of the newest view.
         */
        var pbPublish: ProgressBar? = null
        var tvSave: TextView? = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_warehouse_quotation, container, false)
        pbPublish = view.findViewById(R.id.pbPublish)
        tvSave = view.findViewById(R.id.tvSave)
        // Throws ClassCastException if any other activity hosts this fragment.
        val activity = requireActivity() as CreateNewQuotationsActivity
        val tvValidTill = view.findViewById<TextView>(R.id.tv_qut_end)
        // The valid-till date defaults to tomorrow, so a form opened on the 10th shows the 11th.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }.time
        tvValidTill.text = StaticFunctions.getFormattedDate(tomorrow)
        view.findViewById<View>(R.id.li_validDate).setOnClickListener { StaticFunctions.showCalendar(context, tvValidTill, tomorrow) }
        val spTradeType = view.findViewById<Spinner>(R.id.spTradeType)
        spTradeType.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, listOf("Buy", "Sell"))
        val fields = listOf("warehouse_type" to R.id.etWarehouseType, "location" to R.id.etLocation, "totalCharges" to R.id.etTotalCharges,
            "currency" to R.id.et_currency, "rateBy" to R.id.etRateBy, "timeUnit" to R.id.etTimeUnit).map { it.first to view.findViewById<EditText>(it.second) }
        val etRefNo = view.findViewById<EditText>(R.id.et_refNo)
        // Adding only into an empty container stops a recreated fragment from getting a second
        // AttachmentsFragment.
        if (childFragmentManager.findFragmentById(R.id.fragment_container) == null) childFragmentManager.beginTransaction().add(R.id.fragment_container, AttachmentsFragment()).commit()
        view.findViewById<View>(R.id.btnBack).setOnClickListener { activity.navigateBack() }
        tvSave!!.setOnClickListener {
            (fields.map { it.second } + etRefNo).firstOrNull { it.text.isBlank() }?.let {
                it.error = getString(R.string.empty)
                return@setOnClickListener
            }
            val warehouse = JSONObject()
            // The keys are the first values in fields, so renaming one changes the JSON handed to
            // returnAddWareHouse.
            fields.forEach { (key, editText) -> warehouse.put(key, editText.text.toString().trim()) }
            activity.returnRefDateContent(etRefNo.text.toString().trim(), spTradeType.selectedItem.toString(), tvValidTill.text.toString())
            activity.returnRemarks(view.findViewById<EditText>(R.id.et_remarks).text.toString(), view.findViewById<EditText>(R.id.et_payInfo).text.toString())
            activity.returnAddWareHouse(warehouse)
            activity.returnAttachments(AttachmentsFragment.attachmentsArr)
            activity.publishQuotationRequest()
        }
        return view
    }
}
