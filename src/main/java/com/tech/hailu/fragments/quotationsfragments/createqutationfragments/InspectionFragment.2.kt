package com.tech.hailu.fragments.quotationsfragments.createqutationfragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterProductDetail
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.alldropdowns.Incoterm
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

class InspectionFragment : BaseFragment(), Communicator.IClicks, Communicator.IVolleResult, Communicator.ICalander,
Communicator.IAdditionalTotal, TextWatcher, CurrecnyPickerDialog.UnitsReturn {

    companion object{
        /**
         * Shared across all instances, so it must be assigned before onCreateView runs setBar.
         */
        var tvSave: TextView?= null
    }

    lateinit var et_refNo: EditText

    var et_value: EditText? = null
    var et_currency: EditText? = null
    var et_payInfo: EditText? = null
    var ti_payInfo: LinearLayout? = null
    var et_charges_for: EditText? = null
    var spinner_goods_transport: Spinner? = null
    var spinner_goods_load_capacity: Spinner? = null

    lateinit var tv_qut_strt: TextView
    lateinit var tv_qut_end: TextView
    var adapterProductDetail: AdapterProductDetail? = null
    var incotermsList: MutableList<Incoterm>? =
            null


    var tvAuditNetwork: LinearLayout? = null
    var tvChooseNetwork: LinearLayout? = null
    private var tvHeaderTxt: TextView? = null
    lateinit var volleyService: VolleyService


    lateinit var li_sell: LinearLayout
    lateinit var tv_sell: TextView
    lateinit var tv_buy: TextView

    lateinit var et_verification_address: EditText
    lateinit var et_verification_phone: EditText
    lateinit var et_verification_network_name: EditText
    lateinit var et_verification_CompanyEmail: EditText
    lateinit var et_verification_contactperson: EditText
    lateinit var et_remarks:EditText
    var tv_username: TextView? = null
    var tv_companyName: TextView? = null
    var tv_fullName: TextView? = null
    var tvAddress: TextView? = null
    var tv_phone_number: TextView? = null

    /**
     * Starts as "Buy" until the user changes the trade type.
     */
    var tradeType: String? = "Buy"
    var incotermsArrayList: ArrayList<String>? = ArrayList()
    lateinit var token: String
    lateinit var mContext: Context
    lateinit var tv_caption: TextView
    lateinit var flag: String

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_inspection_quotation, container, false)
        // The steps run in this order because each one uses state set by the one before. Views
        // must be bound before setBar and the listeners touch them, and the service objects must
        // be created before any request. Any exception stops the remaining steps, but the inflated
        // view is still returned.
        try {

            bindView(view)
            setBar()
            openAttachmentFragment()
            createObjects()
            getExtras()
            openSeletedForm()
            setItemsVisibility()
            itemSelectedListener()

            setDefualtDates()

            clicks(view)
        }catch (e: Exception){
            e.printStackTrace()
        }

        return view
    }

    private fun setBar() {
        // tvSave lives in the companion object, so this relies on it having been assigned before
        // the fragment is shown. It is shared by every instance of this fragment.
        tvHeaderTxt!!.text = getString(R.string.add_details)
        tvSave!!.text = getString(R.string.publish)
        show(tvSave!!)
    }

    private fun openAttachmentFragment() {
        val attachmentsFragment = AttachmentsFragment()
        // The attachments fragment is added, not replaced, into this fragment's own container.
        // Each call to onCreateView adds a new child.
        childFragmentManager!!.beginTransaction()
                .add(R.id.fragment_container, attachmentsFragment).commit()
    }

    private fun itemSelectedListener() {
        spinner_goods_transport!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    spinnerPosition: Int,
                    id: Long
            ) {
                // Each transport choice rebuilds the load-capacity spinner. "Rail" and "Sea" offer
                // FCL/LCL and "Road" offers FTL/LTL. "Air" gets an empty list and hides both the
                // spinner and its caption. Any other value leaves the previous list and visibility
                // unchanged.
                if (spinner_goods_transport!!.getSelectedItem().toString().equals("Rail")) {
                    val loadCapacityArr = ArrayList<String>()
                    loadCapacityArr.add("FCL")
                    loadCapacityArr.add("LCL")
                    setLoadCapacitySpinner(loadCapacityArr)

                    tv_caption.setText("Container Details")
                    show(spinner_goods_load_capacity!!)
                    show(tv_caption)

                } else if (spinner_goods_transport!!.getSelectedItem().toString().equals("Sea")) {
                    val loadCapacityArr = ArrayList<String>()
                    loadCapacityArr.add("FCL")
                    loadCapacityArr.add("LCL")
                    tv_caption.setText("Container Details")
                    setLoadCapacitySpinner(loadCapacityArr)
                    show(spinner_goods_load_capacity!!)
                    show(tv_caption)

                } else if (spinner_goods_transport!!.getSelectedItem().toString().equals("Air")) {
                    val loadCapacityArr = ArrayList<String>()
                    setLoadCapacitySpinner(loadCapacityArr)
                    hide(spinner_goods_load_capacity!!)
                    hide(tv_caption)

                } else if (spinner_goods_transport!!.getSelectedItem().toString().equals("Road")) {
                    val loadCapacityArr = ArrayList<String>()
                    loadCapacityArr.add("FTL")
                    loadCapacityArr.add("LTL")
                    setLoadCapacitySpinner(loadCapacityArr)
                    tv_caption.setText("Truck Load")
                    show(spinner_goods_load_capacity!!)
                    show(tv_caption)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }


        et_refNo.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // An empty field sends no request, so clearing the reference never queries the
                // server. Every non-empty keystroke triggers its own availability call.
                if (s.length!=0){
                    // The current EditText text is read here rather than s, and the two are the
                    // same at this point.
                    isRefrenceAvailable(et_refNo?.text.toString())
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    // Asks the server whether the entered reference number is still available
    private fun isRefrenceAvailable(refNO: String) {
        // The reference is appended raw between the base URL and a trailing slash. For example,
        // "AB12" gives base + "AB12/". The reply arrives through the IVolleResult callbacks, not
        // as a return value.
        volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.isReferenceAvailableUrl()+refNO + "/",
                token!!
        )
        // Logs the same URL that was just requested.
        Log.d("isRefAvailable", Urls.isReferenceAvailableUrl()+refNO + "/")
    }

}
