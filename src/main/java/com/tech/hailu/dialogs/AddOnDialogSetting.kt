/*
 * Shows a dialog for buying one of three tiers of an add-on, then passes the chosen tier's price
 * and id to HPaymentActivity. openDialog builds the dialog, binds its views and requests all
 * plans. The response is handled in notifySuccess, which stores the add-ons in mdAddOnList, moves
 * the spinner to the add-on given by name and fills the three radio rows. Only after that does it
 * attach the spinner listener, so later spinner changes refill the rows. When ivClick is pressed,
 * the checked radio button chooses which of the three tiers sets amount and addOnId before payment
 * starts.
 */
package com.tech.hailu.dialogs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.settings.stripe.HPaymentActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDAddOn
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import org.json.JSONObject

class AddOnDialogSetting(
    val context: Context,
    var name:String
):Communicator.IVolleResult {
    /**
     * Created in openDialog; bindViews and selectPaymentMethod dereference it with !!, so they
     * rely on openDialog having run first.
     */
    var dialog: Dialog? = null
    var volleyService: VolleyService? = null
    var token: String? = null
    var tvStorageUnitOne: TextView? = null
    var tvStorageUnitTwo: TextView? = null
    var tvStorageUnitThree: TextView? = null
    var ivClick: ImageView? = null
    var liProgress: LinearLayout? = null

    var spAddOn: Spinner? = null
    var rbOne:RadioButton? = null
    var rbTwo:RadioButton? = null
    var rbThree:RadioButton? = null
    var tvAmountOne:TextView? = null
    var tvAmountTwo:TextView? = null
    var tvAmountThree:TextView? = null
    var mdAddOnList: ArrayList<MDAddOn>? = null
    var spinnerPosition: Int? = null
    /**
     * Holds the tiers of the currently selected add-on, in list order; indexes 0, 1 and 2 feed
     * rbOne, rbTwo and rbThree and are read again on ivClick.
     */
    var addOnthree: ArrayList<MDAddOn>? = arrayListOf()
    /**
     * Filled only when ivClick is pressed, from the checked tier's price truncated to Int, and
     * sent as an intent extra.
     */
    var amount: Int? = 0
    var addOnId: Int? = 0
    /**
     * Add-on label used to filter mdAddOnList; starts as name and then follows the spinner.
     */
    var selectedItem: String?=""
    var tvTextOne: TextView? = null
    var tvTextTwo: TextView? = null
    var tvTextThree: TextView? = null

    private fun createObjects(){
        // Passes this as the result listener, so responses arrive in notifySuccess.
        volleyService=VolleyService(this,context)
        token=context.getStringFromLoginPref(context,"token")
    }

    /** it will set spinner initially on selected item*/
    private fun setSpinner(){
        // name must be one of the seven labels below, because spinnerPosition is unwrapped with !!
        // at the end.
        selectedItem=name
        setRadioButtons(name)

        // The positions 0 to 6 must match the spinner's entry order and the reverse mapping in
        // onItemSelected.
        if (name=="Quotation"){
            spinnerPosition=0
        }
        else if (name=="Contract"){
            spinnerPosition=1
        }
        else if (name=="Listing"){
            spinnerPosition=2
        }
        else if (name=="Auto Verification"){
            spinnerPosition=3
        }
        else if (name=="Manual Verification"){
            spinnerPosition=4
        }
        else if (name=="Network Storage"){
            spinnerPosition=5
        }
        else if (name=="H-Request"){
            spinnerPosition=6
        }
        // Called before the listener is attached in notifySuccess, which is why notifySuccess
        // calls prepareData itself right after.
        spAddOn?.setSelection(spinnerPosition!!)

    }

    /** it will create object and
     * hit api in override function */
    fun openDialog() {
        try {
            dialog = Dialog(context)
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog?.setCancelable(true)
            // The content view must be set before bindViews, since findViewById searches this
            // layout.
            dialog?.setContentView(R.layout.layout_addon_setting)
            val window: Window? = dialog?.window
            window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

            /** binding views and callback */
            createObjects()
            // Views are bound before the request is sent, because notifySuccess writes into them
            // when the reply comes back.
            bindViews()
            hitGetPlanApi()
            clicks()

            /** it will show dialog */
            dialog?.show()

        } catch (ignored: Exception) {

        }
    }

    /** it will hit api to get all plans */
    fun hitGetPlanApi() {
        // Hidden again at the start of notifySuccess.
        liProgress?.show()
        val type = RequestType.StringRequest
        volleyService!!.getDataVolley(type,Urls.allPlanUrl ,token!!)
    }

    /** it will prepared data according to selected add on*/
    private fun prepareData() {
        // Rebuilt from scratch on each call, so tiers from the previously selected add-on don't
        // remain.
        addOnthree= arrayListOf()
        for (i in 0 until mdAddOnList!!.size){
            if (selectedItem==mdAddOnList!![i].name){
                addOnthree!!.add(mdAddOnList!![i])
            }
        }
        /** it will set data on radio buttons*/
        rbOne?.text=addOnthree!![0].count!!.toString()
        tvAmountOne?.text= "${addOnthree!![0].price!!.toInt()}"+" "+"${addOnthree!![0].currency!!}"

        rbTwo?.text=addOnthree!![1].count!!.toString()
        tvAmountTwo?.text= "${addOnthree!![1].price!!.toInt()}"+" "+"${addOnthree!![1].currency!!}"

        rbThree?.text=addOnthree!![2].count!!.toString()
        tvAmountThree?.text= "${addOnthree!![2].price!!.toInt()}"+" "+"${addOnthree!![2].currency!!}"

    }

    /** it will set text on radio buttons which will be selected name of addon name */
    fun setRadioButtons(name: String) {
        // Each row shows the add-on label beside its count, for example "50" and "Contract".
        tvTextOne?.text=name
        tvTextTwo?.text=name
        tvTextThree?.text=name
    }

    /** it will initialize on clicks [onClick] of views*/
    private fun clicks() {
        // Each listener unchecks the other two, so the when in ivClick's handler sees at most one
        // checked button; rbOne is tested first.
        rbOne?.setOnClickListener {
            rbTwo?.isChecked=false
            rbThree?.isChecked=false
        }
        rbTwo?.setOnClickListener {
            rbOne?.isChecked=false
            rbThree?.isChecked=false
        }
        rbThree?.setOnClickListener {
            rbOne?.isChecked=false
            rbTwo?.isChecked=false
        }
        ivClick?.setOnClickListener {

            /** on click of this button, user will navigate to hPayement activity*/
            when {
                // The index here must match the row that prepareData filled for this button.
                rbOne?.isChecked!! -> {
                    amount = addOnthree!![0].price!!.toInt()
                    addOnId = addOnthree!![0].id!!
                    selectPaymentMethod()
                }
                rbTwo?.isChecked!! -> {
                    amount = addOnthree!![1].price!!.toInt()
                    addOnId = addOnthree!![1].id!!
                    selectPaymentMethod()
                }
                rbThree?.isChecked!! -> {
                    amount = addOnthree!![2].price!!.toInt()
                    addOnId = addOnthree!![2].id!!
                    selectPaymentMethod()
                }
                else -> {
                    // Shown when no tier is checked; the dialog stays open.
                    context.showErrorMessage("Please Select Add On")
                }
            }
        }
    }

    /** it will start payment activity with some extras*/
    private fun selectPaymentMethod() {
        // The payment screen receives the fixed tag "Features" together with the chosen amount and
        // addOnId.
        context.startActivity(Intent(context, HPaymentActivity::class.java)
            .putExtra(Constants.paymentFor,"Features")
            .putExtra(Constants.amount, amount)
            .putExtra(Constants.addOnId, addOnId))
        // Dismissed after the activity is started, so this object's views are no longer used
        // afterwards.
        dialog!!.dismiss()
    }

    /** it will initialize [findViewById] of views*/
    private fun bindViews() {
        // Each view is looked up in the dialog's content view, not the activity's, so the ids must
        // exist in layout_addon_setting.
        tvStorageUnitOne = dialog!!.findViewById(R.id.tvStorageUnitOne)
        tvStorageUnitTwo = dialog!!.findViewById(R.id.tvStorageUnitTwo)
        tvStorageUnitThree = dialog!!.findViewById(R.id.tvStorageUnitThree)
        ivClick = dialog!!.findViewById(R.id.ivClick)
        liProgress = dialog!!.findViewById(R.id.liProgress)
        tvAmountOne=dialog!!.findViewById(R.id.tvAmountOne)
        tvAmountTwo=dialog!!.findViewById(R.id.tvAmountTwo)
        tvAmountThree=dialog!!.findViewById(R.id.tvAmountThree)
        spAddOn=dialog!!.findViewById(R.id.spAddOn)
        rbOne=dialog!!.findViewById(R.id.rbOne)
        rbTwo=dialog!!.findViewById(R.id.rbTwo)
        rbThree=dialog!!.findViewById(R.id.rbThree)
        tvTextOne=dialog!!.findViewById(R.id.tvTextOne)
        tvTextTwo=dialog!!.findViewById(R.id.tvTextTwo)
        tvTextThree=dialog!!.findViewById(R.id.tvTextThree)
    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        liProgress?.hide()
        // Only the all-plans response is handled; replies from any other url are ignored apart
        // from hiding the progress view.
        if (url.contains(Urls.allPlanUrl)) {
            val jsonObject = JSONObject(response)
            val allAddOns = jsonObject.getJSONArray("adOns")
            // The TypeToken keeps the generic list type, so Gson can build MDAddOn objects rather
            // than untyped maps.
            val type = object : TypeToken<ArrayList<MDAddOn?>?>() {}.type
            mdAddOnList = Gson().fromJson(allAddOns.toString(), type)
            // setSpinner runs before prepareData because it sets selectedItem, which prepareData
            // filters on.
            setSpinner()
            prepareData()

            /** it will listen on item click of spinner*/
            spAddOn?.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View, position: Int, id: Long
                ) {
                    // Turns the spinner position back into the add-on label; the order must match
                    // setSpinner's.
                    if (position == 0) {
                        selectedItem="Quotation"
                    }
                    else if (position==1){
                        selectedItem="Contract"
                    }
                    else if (position==2){
                        selectedItem="Listing"
                    }
                    else if (position==3){
                        selectedItem="Auto Verification"
                    }
                    else if (position==4){
                        selectedItem="Manual Verification"
                    }
                    else if (position==5){
                        selectedItem="Network Storage"
                    }
                    else if (position==6){
                        selectedItem="H-Request"
                    }
                    // Position 5 is Network Storage; only for that add-on are the storage unit
                    // labels shown next to the amounts.
                    if (position ==5) {
                        tvStorageUnitOne?.show()
                        tvStorageUnitTwo?.show()
                        tvStorageUnitThree?.show()
                    } else {
                        tvStorageUnitOne?.hide()
                        tvStorageUnitTwo?.hide()
                        tvStorageUnitThree?.hide()
                    }

                    /** it will set radio buttons texts on selected item*/
                    setRadioButtons(selectedItem!!)

                    /** it again call prepare data function*/
                    prepareData()
                }

                // With no selection, selectedItem and the rows keep their last values.
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }
}
