/*
 * Shows a full-width dialog for entering one freight line of a logistics offer, and writes it into
 * an OfferFormModel held in a list the caller owns. The type string (FTL, FCL, LTL or LCL) decides
 * which of two layout sections is visible, which dropdown data fills the spinners and how the
 * fields map onto the model. FTL and FCL share the truck/container section; LTL and LCL share the
 * weight section. showDialog appends a new model and calls onNewItem, while editDialog preloads
 * the model at an index, overwrites it in place and calls onUpdate. Both run validation first and
 * derive itemFreight as a count or quantity multiplied by the rate, with the currency code coming
 * back through the picker callback.
 */
package com.tech.hailu.dialogs

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.android.volley.VolleyError
import com.google.android.material.textfield.TextInputLayout
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.OfferFormModel
import com.tech.hailu.models.alldropdowns.ContainerSize
import com.tech.hailu.models.alldropdowns.ContainerType
import com.tech.hailu.models.alldropdowns.LogisticFreightType
import com.tech.hailu.models.alldropdowns.TruckType
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import org.json.JSONArray
import org.json.JSONObject

/**
 * One instance drives one dialog at a time. Each showDialog or editDialog call overwrites dialog,
 * type, position and the list, and every helper reaches views through dialog!!, so the helpers can
 * run only after dialog has been created. The class also receives Volley results and the currency
 * choice from CurrecnyPickerDialog.
 */
class AddProductFormLogistic : Communicator.IVolleResult, CurrecnyPickerDialog.UnitsReturn
{

    lateinit var volleyService: VolleyService
    lateinit var token: String
    // This is the caller's list, held by reference. Appends and in-place edits made here are what
    // the caller reads when onNewItem or onUpdate fires.
    var offerFormModelArray: ArrayList<OfferFormModel>? = null
    // Type code compared against FTL, FCL, LTL and LCL. Any other value leaves both layout
    // sections untouched, validates only the two locations, and makes submit store only location
    // data.
    var type: String? = null
    var dialog: Dialog? = null
    // Set to true by editDialog. When true, the populate methods preselect spinner rows from the
    // item at position.
    var isEdit = false
    // Index into offerFormModelArray of the item being edited. Only the edit-mode paths and
    // setData read it.
    var position: Int = 0
    var offerFormModel: OfferFormModel? = null
    // Currency code stored as postCurrency, kept apart from the field text stored as
    // displayCurrency. It is set either by currency() from the picker or by disableValues from the
    // first list item. Every typed submit branch dereferences it with !!, so one of those two must
    // have run first.
    var currencyUnit: String? = null
    var ispol = false
    // Bound in bindView to the FTL/FCL currency field. The LTL/LCL field et_currency is looked up
    // by id each time it is needed.
    var etCurrency: EditText? = null
    // The caller must assign this before the user submits, because both submit handlers call it
    // through !!.
    var addProductListener: ISetAdap? = null
    var freightTypesUnit = ArrayList<String>()
    var truckTypesUnits = ArrayList<String>()
    var containerTypesUnits = ArrayList<String>()
    var containerSizeTypes = ArrayList<String>()
    var subFreightTypeUnits = ArrayList<String>()
    // Dropdown lists taken from MainActivity in init. Spinner rows are built from them in the same
    // order, so a spinner's selectedItemPosition indexes straight back into the matching list.
    var container_types: List<ContainerType>? = null
    var container_size: List<ContainerSize>? = null
    var truck_types: List<TruckType>? = null
    var logistic_freight_types: List<LogisticFreightType>? = null
    // Optional. When it is null, tapping a location field does nothing.
    var locationListener: LocationInterFace? = null


    // Runs at construction, so MainActivity.mdAllDropDowns must already be loaded or the !!
    // throws. The list references are read once here, so assigning a new mdAllDropDowns later does
    // not reach this instance.
    init {

        container_types = MainActivity.mdAllDropDowns!!.container_types
        container_size= MainActivity.mdAllDropDowns!!.container_size
        truck_types= MainActivity.mdAllDropDowns!!.truck_types
        logistic_freight_types= MainActivity.mdAllDropDowns!!.logistic_freight_types

    }

    // Static state shared by every instance. bindView points the two fields at the current
    // dialog's views, and both submit handlers read the coordinate strings. Nothing in this class
    // clears them between dialogs, so an add dialog starts with whatever coordinates were last
    // stored.
    companion object
    {
        var et_point_of_loading: EditText? = null
        var et_point_of_destination: EditText? = null
        // Copied into pol_latlng on submit. setData loads it from the item being edited.
        var polLatLong: String? = null
        var podLatLong: String? = null
    }

    // Each Volley callback override only forwards to the interface's default implementation, so
    // results for this instance's VolleyService trigger no dialog-specific handling here.
    override fun notifySuccess(type: RequestType?, s: String?, url: String, netWorkResponse: Int?) {
        super<Communicator.IVolleResult>.notifySuccess(type, s, url, netWorkResponse)
    }

    override fun notifySuccess(type: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        super<Communicator.IVolleResult>.notifySuccess(type, response, url, netWorkResponse)
    }

    override fun notifySuccess(type: RequestType?, response: JSONArray?, url: String, netWorkResponse: Int?) {
        super<Communicator.IVolleResult>.notifySuccess(type, response, url, netWorkResponse)
    }

    override fun notifySuccess(type: RequestType?, requestBody: String?, url: String, netWorkResponse: Int?, requestTag: String) {
        super<Communicator.IVolleResult>.notifySuccess(type, requestBody, url, netWorkResponse, requestTag)
    }

    override fun notifyPdfSuccess(repsonseByteArray: ByteArray?, url: String) {
        super<Communicator.IVolleResult>.notifyPdfSuccess(repsonseByteArray, url)
    }

    override fun notifyError(type: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        super<Communicator.IVolleResult>.notifyError(type, error, url, netWorkResponse)
    }

    // Implemented by the screen that owns the list. onNewItem receives the type string after an
    // append, and onUpdate receives the index of the item changed in place. Both are called before
    // the dialog is dismissed.
    interface ISetAdap {
        fun onNewItem(finalFoodCat: String?)
        fun onUpdate(selectecEditCatUpdate: Int)
    }

    // The setup order matters. bindView must run before clicks, because clicks attaches listeners
    // to etCurrency and the location fields that bindView assigns. createObj needs the dialog's
    // context. disableValues runs last, so its currency prefill and lock apply to the already
    // configured sections.
    fun showDialog(context: Context, type : String?, offerFormModelArray: ArrayList<OfferFormModel>)
    {
        this.offerFormModelArray = offerFormModelArray
        this.type = type

        // A new Dialog is built on every call. The title feature is requested before
        // setContentView, since Android rejects feature requests once content has been added.
        dialog = Dialog(context)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(true)
        dialog!!.setContentView(R.layout.layout_logistic_from_product)
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)


        bindView()
        createObj()
        openSelectedForm()
        populateWeightSpinner(type)
        clicks()
        disableValues()

        // Submit handler for add mode. When validation fails, the dialog stays open with an error
        // on the first empty field, and the list is not touched.
        dialog!!.findViewById<ImageView>(R.id.btn_addProduct).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                StaticFunctions.hideKeyboard(
                    dialog!!.findViewById<ImageView>(R.id.btn_addProduct),
                    dialog!!.context
                )

                // checkValidations returns true when a field is missing, so true means stop here.
                if(checkValidations()) return

                // A fresh model is created on each submit, so an earlier offerFormModel is
                // replaced rather than reused.
                offerFormModel = OfferFormModel()

                // The string template turns the field's text into a String. If the view were
                // absent, the stored value would be the text "null".
                offerFormModel!!.pointOfLoading = "${et_point_of_loading?.text}"
                offerFormModel!!.pointODestination = "${et_point_of_destination?.text}"
                offerFormModel!!.pol_latlng = polLatLong
                offerFormModel!!.pod_latlng = podLatLong


                // Case-insensitive match. For FTL, frieght stores the truck type's name, while
                // displayFrieght stores the spinner's visible label taken from display_name.
                if(type.equals("FTL",true))
                {
                    offerFormModel!!.displayCurrency = dialog!!.findViewById<AppCompatEditText>(R.id.etCurrency).text.toString()
                    offerFormModel!!.postCurrency = currencyUnit!!

                    offerFormModel!!.noOfTrucks = dialog!!.findViewById<AppCompatEditText>(R.id.etNoOftrucks).text.toString()
                    offerFormModel!!.frieght = truck_types!![dialog!!.findViewById<Spinner>(
                        R.id.spTruckTypes).selectedItemPosition].name!!
                    offerFormModel!!.displayFrieght = dialog!!.findViewById<Spinner>(
                        R.id.spTruckTypes).selectedItem.toString()
                    offerFormModel!!.ratePerKg = dialog!!.findViewById<AppCompatEditText>(R.id.rtFtlFreight).text.toString().toDouble()

                    // For example, noOfTrucks "3" with a rate of 1500.0 gives itemFreight 4500.0.
                    offerFormModel!!.itemFreight = offerFormModel!!.noOfTrucks!!.toDouble() * offerFormModel!!.ratePerKg!!
                }
                else if(type.equals("LTL",true))
                {
                    // LTL and LCL read the currency from et_currency in the weight section, not
                    // from etCurrency.
                    offerFormModel!!.displayCurrency = dialog!!.findViewById<AppCompatEditText>(R.id.et_currency).text.toString()
                    offerFormModel!!.postCurrency = currencyUnit!!

                    // frieght stores the unit_name code of the freight type chosen in
                    // sp_by_weight.
                    offerFormModel!!.frieght = logistic_freight_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_by_weight).selectedItemPosition].unit_name

                    offerFormModel!!.displayFrieght = "${dialog!!.findViewById<Spinner>(
                        R.id.sp_by_weight)?.selectedItem}"


                    offerFormModel!!.ratePerKg = dialog!!.findViewById<AppCompatEditText>(R.id.etPrice).text.toString().toDouble()
                    offerFormModel!!.quantity = dialog!!.findViewById<AppCompatEditText>(
                        R.id.et_quantity).text.toString().toDouble()


                    // The unit resolves in two levels: sp_by_weight picks the freight type, and
                    // sp_per_kg indexes into that type's sub_types. This works because sp_per_kg
                    // is refilled from those same sub_types whenever sp_by_weight changes.
                    offerFormModel!!.uom = logistic_freight_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_by_weight).selectedItemPosition].sub_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_per_kg).selectedItemPosition].unit_name

                    offerFormModel!!.displayUom = logistic_freight_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_by_weight).selectedItemPosition].sub_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_per_kg).selectedItemPosition].display_unit_name

                    // For example, a quantity of 200.0 at a rate of 2.5 gives itemFreight 500.0.
                    offerFormModel!!.itemFreight =  offerFormModel!!.quantity!! * offerFormModel!!.ratePerKg!!

                }
                else if(type.equals("FCL",true))
                {

                    //************************ From Container Type Spinner ************************

                    offerFormModel!!.contType = container_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_cont_type).selectedItemPosition].type

                    // contType stores the container type code, while displayContType stores the
                    // label shown in the spinner.
                    offerFormModel!!.displayContType = dialog!!.findViewById<Spinner>(
                        R.id.sp_cont_type).selectedItem.toString()

                    //************************ For No of Trucks ************************
                    offerFormModel!!.noOfTrucks = dialog!!.findViewById<AppCompatEditText>(R.id.etNoOftrucks).text.toString()

                    //************************ For Container Size Spinner ************************
                    offerFormModel!!.frieght = container_size!![dialog!!.findViewById<Spinner>(
                        R.id.spTruckTypes).selectedItemPosition].size

                    // For FCL, spTruckTypes holds container sizes, filled from container_size in
                    // populateWeightSpinner. The same position therefore yields both size and
                    // display_size.
                    offerFormModel!!.displayFrieght = container_size!![dialog!!.findViewById<Spinner>(
                        R.id.spTruckTypes).selectedItemPosition].display_size

                    offerFormModel!!.ratePerKg = dialog!!.findViewById<AppCompatEditText>(R.id.rtFtlFreight).text.toString().toDouble()

                    offerFormModel!!.displayCurrency = dialog!!.findViewById<AppCompatEditText>(R.id.etCurrency).text.toString()
                    offerFormModel!!.postCurrency = currencyUnit!!

                    // Containers times rate. For example, "2" containers at 800.0 give 1600.0.
                    offerFormModel!!.itemFreight = offerFormModel!!.noOfTrucks!!.toDouble() * offerFormModel!!.ratePerKg!!

                }
                else if(type.equals("LCL",true))
                {
                    offerFormModel!!.displayCurrency = dialog!!.findViewById<AppCompatEditText>(R.id.et_currency).text.toString()
                    offerFormModel!!.postCurrency = currencyUnit!!

                    offerFormModel!!.frieght = logistic_freight_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_by_weight)?.selectedItemPosition!!].unit_name

                    // This reads the label from the list rather than the spinner. It matches the
                    // LTL result, because the spinner rows are built from display_unit_name.
                    offerFormModel!!.displayFrieght = logistic_freight_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_by_weight)?.selectedItemPosition!!].display_unit_name

                    offerFormModel!!.uom = logistic_freight_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_by_weight).selectedItemPosition].sub_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_per_kg).selectedItemPosition].unit_name

                    offerFormModel!!.displayUom = logistic_freight_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_by_weight).selectedItemPosition].sub_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_per_kg).selectedItemPosition].display_unit_name

                    offerFormModel!!.ratePerKg = "${dialog!!.findViewById<AppCompatEditText>(R.id.etPrice)?.text}".toDouble()
                    offerFormModel!!.quantity = "${dialog!!.findViewById<AppCompatEditText>(
                        R.id.et_quantity)?.text}".toDouble()
                    offerFormModel!!.itemFreight =  offerFormModel!!.quantity!! * offerFormModel!!.ratePerKg!!

                }

                // The model is appended at the end of the caller's list before onNewItem fires, so
                // the listener already sees the new item.
                offerFormModelArray.add(offerFormModel!!)

                addProductListener!!.onNewItem(type)
                dialog!!.dismiss()

            }
        })
        dialog!!.show()
    }

    // All items in the list carry one currency. Once any item exists, the first item's display
    // text fills both currency fields, its code becomes currencyUnit, and both fields are
    // disabled, so taps no longer open the picker. This also happens in edit mode, even when the
    // first item is the one being edited. With an empty list, both fields stay enabled and
    // currencyUnit waits for the picker.
    private  fun disableValues()
    {
        if(offerFormModelArray!!.size> 0)
        {
            dialog!!.findViewById<AppCompatEditText>(R.id.etCurrency)?.setText(offerFormModelArray!![0].displayCurrency)
            dialog!!.findViewById<AppCompatEditText>(R.id.et_currency)?.setText(offerFormModelArray!![0].displayCurrency)
            currencyUnit = offerFormModelArray!![0].postCurrency

            dialog!!.findViewById<AppCompatEditText>(R.id.etCurrency)?.isEnabled = false
            dialog!!.findViewById<AppCompatEditText>(R.id.et_currency)?.isEnabled = false
        }
        else
        {
            dialog!!.findViewById<AppCompatEditText>(R.id.et_currency)?.isEnabled = true
            dialog!!.findViewById<AppCompatEditText>(R.id.etCurrency)?.isEnabled = true
        }
    }

    // Writes the companion fields, replacing the views bound by any earlier dialog.
    private fun bindView()
    {
        etCurrency = dialog!!.findViewById(R.id.etCurrency)
        et_point_of_loading = dialog!!.findViewById(R.id.et_point_of_loading)
        et_point_of_destination = dialog!!.findViewById(R.id.et_point_of_destination)
    }

    // Cancel dismisses without touching the list or calling the listener. Each currency field
    // opens the picker aimed at itself. The location fields ask locationListener for data, always
    // with position 0, passing true for loading and false for destination.
    private fun clicks() {

        dialog!!.findViewById<ImageView>(R.id.btn_cancel).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                dialog!!.dismiss()

            }
        })

        dialog!!.findViewById<AppCompatEditText>(R.id.et_currency).setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?) {
                openCurrecyDialog(dialog!!.context, "currency", dialog!!.findViewById<AppCompatEditText>(R.id.et_currency))
            }
        })

        etCurrency?.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                openCurrecyDialog(dialog!!.context, "currency", etCurrency!!)
            }
        })


        et_point_of_loading?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {

                locationListener?.setLocationData(0, true)
            }

        })


        et_point_of_destination?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {

                locationListener?.setLocationData(0, false)
            }

        })
    }

    // Only the exact uppercase codes match here. FTL and FCL show liFcl and hide liLtl, and they
    // differ only in the hint of the vehicle-count field. LTL and LCL do the reverse.
    private fun openSelectedForm() {
        if (type == "FTL" || type == "FCL") {
            dialog!!.findViewById<LinearLayout>(R.id.liFcl)?.show()
            dialog!!.findViewById<LinearLayout>(R.id.liLtl)?.hide()
            if(type.equals("FTL",true))
            {
                dialog!!.findViewById<TextInputLayout>(R.id.tiNoOfVahicals)?.setHint(dialog!!.context.getString(R.string.no_of_trucks))
            }
            else
            {
                dialog!!.findViewById<TextInputLayout>(R.id.tiNoOfVahicals)?.setHint(dialog!!.context.getString(R.string.no_of_container))
            }

        }
        else if(type == "LTL" || type == "LCL")
        {
            dialog!!.findViewById<LinearLayout>(R.id.liLtl)?.show()
            dialog!!.findViewById<LinearLayout>(R.id.liFcl)?.hide()
        }
    }


    // VolleyService is given this instance as its result receiver. The token is read from the
    // login preferences under "token".
    private fun createObj() {
        volleyService = VolleyService(this,dialog!!.context)
        token = dialog!!.context.getStringFromLoginPref(dialog!!.context!!, "token")
    }

    // Picks the row source by type. FTL uses truck_types display_name, FCL uses container_size
    // display_size and also fills the container-type spinner, and every other type uses
    // logistic_freight_types display_unit_name. The adapter goes to spTruckTypes for FTL and FCL,
    // otherwise to sp_by_weight, where each selection refills sp_per_kg.
    private fun populateWeightSpinner(type: String?) {

        val freightTypes = java.util.ArrayList<String>()

        if(type.equals("FTL",true))
        {
            for (model in truck_types!!)
                freightTypes.add(model.display_name!!)
        }
        else if(type.equals("FCL",true))
        {
            for (model in container_size!!)
                freightTypes.add(model.display_size!!)

            populateContTypSpinner()
        }
        else
        {
            for (model in logistic_freight_types!!)
                freightTypes.add(model.display_unit_name!!)
        }

        val dataAdapterLogisticfreight = ArrayAdapter(
            dialog!!.context,
            android.R.layout.simple_spinner_dropdown_item, freightTypes
        )

        if(type == "FTL" || type == "FCL")
        {
            dialog!!.findViewById<Spinner>(R.id.spTruckTypes).adapter = dataAdapterLogisticfreight

            if(isEdit)
                // Restores the edited row by matching its saved display label. indexOf returns -1
                // when that label is not in the list.
                dialog!!.findViewById<Spinner>(R.id.spTruckTypes).setSelection(freightTypes.indexOf(offerFormModelArray!![position].displayFrieght))

        }
        else
        {
            dialog!!.findViewById<Spinner>(R.id.sp_by_weight).adapter = dataAdapterLogisticfreight

            // Android spinners also report their initial row, so sp_per_kg is filled for the first
            // freight type before the user picks anything.
            dialog!!.findViewById<Spinner>(R.id.sp_by_weight)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener
            {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // Labels are added in sub_types order, so a position in sp_per_kg indexes the
                    // same sub_types list that the submit handlers read.
                    val subFreightTypeUnits = java.util.ArrayList<String>()

                    for (model in logistic_freight_types!![position].sub_types!!)
                        subFreightTypeUnits.add(model.display_unit_name!!)

                    populateKgSpinner(subFreightTypeUnits)
                    val selectedUNitId: Long? = dialog!!.findViewById<Spinner>(R.id.sp_by_weight)?.selectedItemId
                    // ArrayAdapter uses the position as the item id, so this logs the 1-based row
                    // number. For example, the third row logs 3.
                    Log.d("selectedUNitId", (selectedUNitId!! + 1).toString())
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {}
            }

            // The selection is set after the listener is attached, so the saved freight type's
            // sub-units load and populateKgSpinner can then preselect the saved unit.
            if(isEdit)
                dialog!!.findViewById<Spinner>(R.id.sp_by_weight).setSelection(freightTypes.indexOf(offerFormModelArray!![position].displayFrieght))
        }



    }

    // Called only for FCL. It makes sp_cont_type visible and fills it with display_type labels in
    // container_types order, which matches the index the submit handlers use for type.
    private fun populateContTypSpinner() {

         val contTypes = java.util.ArrayList<String>()

        dialog!!.findViewById<Spinner>(R.id.sp_cont_type)?.show()

        for (model in container_types!!)
            contTypes.add(model.display_type!!)

        val contTypAdapter = ArrayAdapter(
            dialog!!.context!!,
            android.R.layout.simple_spinner_dropdown_item, contTypes
        )

        dialog!!.findViewById<Spinner>(R.id.sp_cont_type).adapter = contTypAdapter

            if(isEdit)
                // Matches against the saved displayContType, since the spinner rows hold display
                // labels.
                dialog!!.findViewById<Spinner>(R.id.sp_cont_type).setSelection(contTypes.indexOf(offerFormModelArray!![position].displayContType))

    }

    // Called on every sp_by_weight selection. Each call replaces both the adapter and the listener
    // of sp_per_kg. The argument must be non-null because of the !!.
    private fun populateKgSpinner(subFreightTypeUnits: java.util.ArrayList<String>?) {


        val dataAdapterByKg = ArrayAdapter(
            dialog!!.context,
            android.R.layout.simple_spinner_dropdown_item, subFreightTypeUnits!!
        )
        dialog!!.findViewById<Spinner>(R.id.sp_per_kg).adapter = dataAdapterByKg

        dialog!!.findViewById<Spinner>(R.id.sp_per_kg).onItemSelectedListener = object : AdapterView.OnItemSelectedListener
        {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // Echoes the chosen sub-unit label next to the weight input. The let skips this
                // when the layout has no tv_weight_unit view.
                dialog!!.findViewById<TextView>(R.id.tv_weight_unit)?.let {
                    it.text = dialog!!.findViewById<Spinner>(R.id.sp_per_kg).selectedItem.toString()
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {}
        }

        // In edit mode, every refill tries to reselect the saved displayUom, even after the user
        // switches to another freight type. indexOf returns -1 when that label is absent.
        if(isEdit)
            dialog!!.findViewById<Spinner>(R.id.sp_per_kg).setSelection(subFreightTypeUnits.indexOf(offerFormModelArray!![position].displayUom))

    }




    // Fills only the text fields and coordinates from the item at position. Spinner rows are
    // restored by the populate methods through isEdit. The !! calls require the item to hold the
    // fields its type needs, which the submit handlers always set.
    fun setData()
    {
        dialog!!.findViewById<AppCompatEditText>(R.id.et_point_of_loading).setText(offerFormModelArray!![position].pointOfLoading)
        dialog!!.findViewById<AppCompatEditText>(R.id.et_point_of_destination).setText(offerFormModelArray!![position].pointODestination)

        // Overwrites the shared coordinates, so a submit that never touches the location fields
        // keeps the item's original locations.
        polLatLong = offerFormModelArray!![position].pol_latlng
        podLatLong = offerFormModelArray!![position].pod_latlng

        if(type.equals("FTL",true))
        {
            dialog!!.findViewById<AppCompatEditText>(R.id.etCurrency).setText(offerFormModelArray!![position].displayCurrency!!)
            dialog!!.findViewById<AppCompatEditText>(R.id.etNoOftrucks).setText(offerFormModelArray!![position].noOfTrucks!!)

            // The Double rate is shown through toString, so 1500.0 appears as "1500.0".
            dialog!!.findViewById<AppCompatEditText>(R.id.rtFtlFreight).setText(offerFormModelArray!![position].ratePerKg!!.toString())

        }
        else if(type.equals("LTL",true))
        {
            dialog!!.findViewById<AppCompatEditText>(R.id.et_currency).setText(offerFormModelArray!![position].displayCurrency!!)
            dialog!!.findViewById<AppCompatEditText>(R.id.etPrice).setText(offerFormModelArray!![position].ratePerKg!!.toString())
            dialog!!.findViewById<AppCompatEditText>(R.id.et_quantity).setText( offerFormModelArray!![position].quantity!!.toString())
        }
        else if(type.equals("FCL",true))
        {
            dialog!!.findViewById<AppCompatEditText>(R.id.etNoOftrucks).setText(offerFormModelArray!![position].noOfTrucks!!)

            dialog!!.findViewById<AppCompatEditText>(R.id.rtFtlFreight).setText(offerFormModelArray!![position].ratePerKg!!.toString())

            dialog!!.findViewById<AppCompatEditText>(R.id.etCurrency).setText(offerFormModelArray!![position].displayCurrency!!)
        }
        else if(type.equals("LCL",true))
        {
            dialog!!.findViewById<AppCompatEditText>(R.id.et_currency).setText(offerFormModelArray!![position].displayCurrency!!)

            dialog!!.findViewById<AppCompatEditText>(R.id.etPrice)?.let {
                it.setText(offerFormModelArray!![position].ratePerKg!!.toString())
            }

            dialog!!.findViewById<AppCompatEditText>(R.id.et_quantity)?.let {
                it.setText(offerFormModelArray!![position].quantity!!.toString())
            }
        }
    }

    // Uses the same setup sequence as showDialog, with setData added last. isEdit and position are
    // set first so that the populate methods preselect rows. Because setData runs after
    // disableValues, it writes this item's own currency text into the visible field.
    fun editDialog( context: Context, selectecEditCatUpdate: String?,  offerFormModelArray: ArrayList<OfferFormModel>, positionUpdate: Int ) {
        isEdit = true
        position = positionUpdate
        this.offerFormModelArray = offerFormModelArray
        type = selectecEditCatUpdate


        dialog = Dialog(context)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.layout_logistic_from_product)
        dialog!!.setCancelable(true)
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        bindView()
        createObj()
        openSelectedForm()
        populateWeightSpinner(type)
        clicks()
        disableValues()
        setData()

        dialog!!.findViewById<ImageView>(R.id.btn_addProduct).setOnClickListener(object :
            View.OnClickListener {
            // Submit handler for edit mode. It mutates the existing object in place, so fields
            // that the chosen branch does not write keep their earlier values.
            override fun onClick(view: View) {
                StaticFunctions.hideKeyboard(dialog!!.findViewById<ImageView>(R.id.btn_addProduct), dialog!!.context)
                if (checkValidations()) return

                // The locations are read the same way as in add mode, including the shared
                // coordinates.
                offerFormModelArray[positionUpdate].pointOfLoading = "${et_point_of_loading?.text}"
                offerFormModelArray[positionUpdate].pointODestination = "${et_point_of_destination?.text}"
                offerFormModelArray[positionUpdate].pol_latlng = polLatLong
                offerFormModelArray[positionUpdate].pod_latlng = podLatLong


                // The same field mapping as the add handler, written to the item at
                // positionUpdate. For example, 3 trucks at 1500.0 give itemFreight 4500.0.
                if(type.equals("FTL",true))
                {
                    offerFormModelArray[positionUpdate].displayCurrency = dialog!!.findViewById<AppCompatEditText>(R.id.etCurrency).text.toString()
                    offerFormModelArray[positionUpdate].postCurrency = currencyUnit!!

                    offerFormModelArray[positionUpdate].noOfTrucks = dialog!!.findViewById<AppCompatEditText>(R.id.etNoOftrucks).text.toString()
                    offerFormModelArray[positionUpdate].frieght = truck_types!![dialog!!.findViewById<Spinner>(
                        R.id.spTruckTypes).selectedItemPosition].name!!
                    offerFormModelArray[positionUpdate].displayFrieght = dialog!!.findViewById<Spinner>(
                        R.id.spTruckTypes).selectedItem.toString()
                    offerFormModelArray[positionUpdate].ratePerKg = dialog!!.findViewById<AppCompatEditText>(R.id.rtFtlFreight).text.toString().toDouble()

                    offerFormModelArray[positionUpdate].itemFreight = offerFormModelArray[positionUpdate].noOfTrucks!!.toDouble() * offerFormModelArray[positionUpdate].ratePerKg!!
                }
                else if(type.equals("LTL",true))
                {

                    offerFormModelArray[positionUpdate].displayCurrency = dialog!!.findViewById<AppCompatEditText>(R.id.et_currency).text.toString()
                    offerFormModelArray[positionUpdate].postCurrency = currencyUnit!!

                    offerFormModelArray[positionUpdate].frieght = logistic_freight_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_by_weight).selectedItemPosition].unit_name

                    offerFormModelArray[positionUpdate].displayFrieght = "${dialog!!.findViewById<Spinner>(
                        R.id.sp_by_weight)?.selectedItem}"

                    offerFormModelArray[positionUpdate].ratePerKg = dialog!!.findViewById<AppCompatEditText>(R.id.etPrice).text.toString().toDouble()
                    offerFormModelArray[positionUpdate].quantity = dialog!!.findViewById<AppCompatEditText>(
                        R.id.et_quantity).text.toString().toDouble()


                    offerFormModelArray[positionUpdate].uom = logistic_freight_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_by_weight).selectedItemPosition].sub_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_per_kg).selectedItemPosition].unit_name

                    offerFormModelArray[positionUpdate].displayUom = logistic_freight_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_by_weight).selectedItemPosition].sub_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_per_kg).selectedItemPosition].display_unit_name

                    // Quantity times rate, recomputed from the newly parsed values.
                    offerFormModelArray[positionUpdate].itemFreight =  offerFormModelArray[positionUpdate].quantity!! * offerFormModelArray[positionUpdate].ratePerKg!!

                }
                else if(type.equals("FCL",true))
                {

                    //************************ From Container Type Spinner ************************

                    offerFormModelArray[positionUpdate].contType = container_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_cont_type).selectedItemPosition].type

                    offerFormModelArray[positionUpdate].displayContType = dialog!!.findViewById<Spinner>(
                        R.id.sp_cont_type).selectedItem.toString()

                    //************************ For No of Trucks ************************
                    offerFormModelArray[positionUpdate].noOfTrucks = dialog!!.findViewById<AppCompatEditText>(R.id.etNoOftrucks).text.toString()

                    //************************ For Container Size Spinner ************************
                    offerFormModelArray[positionUpdate].frieght = container_size!![dialog!!.findViewById<Spinner>(
                        R.id.spTruckTypes).selectedItemPosition].size

                    offerFormModelArray[positionUpdate].displayFrieght = container_size!![dialog!!.findViewById<Spinner>(
                        R.id.spTruckTypes).selectedItemPosition].display_size

                    offerFormModelArray[positionUpdate].ratePerKg = dialog!!.findViewById<AppCompatEditText>(R.id.rtFtlFreight).text.toString().toDouble()

                    offerFormModelArray[positionUpdate].displayCurrency = dialog!!.findViewById<AppCompatEditText>(R.id.etCurrency).text.toString()
                    offerFormModelArray[positionUpdate].postCurrency = currencyUnit!!

                    offerFormModelArray[positionUpdate].itemFreight = offerFormModelArray[positionUpdate].noOfTrucks!!.toDouble() * offerFormModelArray[positionUpdate].ratePerKg!!

                }
                else if(type.equals("LCL",true))
                {
                    offerFormModelArray[positionUpdate].displayCurrency = dialog!!.findViewById<AppCompatEditText>(R.id.et_currency).text.toString()
                    offerFormModelArray[positionUpdate].postCurrency = currencyUnit!!


                    offerFormModelArray[positionUpdate].frieght = logistic_freight_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_by_weight)?.selectedItemPosition!!].unit_name

                    offerFormModelArray[positionUpdate].displayFrieght = logistic_freight_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_by_weight)?.selectedItemPosition!!].display_unit_name

                    offerFormModelArray[positionUpdate].uom = logistic_freight_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_by_weight).selectedItemPosition].sub_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_per_kg).selectedItemPosition].unit_name

                    offerFormModelArray[positionUpdate].displayUom = logistic_freight_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_by_weight).selectedItemPosition].sub_types!![dialog!!.findViewById<Spinner>(
                        R.id.sp_per_kg).selectedItemPosition].display_unit_name

                    offerFormModelArray[positionUpdate].ratePerKg = "${dialog!!.findViewById<AppCompatEditText>(R.id.etPrice)?.text}".toDouble()
                    offerFormModelArray[positionUpdate].quantity = "${dialog!!.findViewById<AppCompatEditText>(
                        R.id.et_quantity)?.text}".toDouble()

                    offerFormModelArray[positionUpdate].itemFreight =  offerFormModelArray[positionUpdate].quantity!! * offerFormModelArray[positionUpdate].ratePerKg!!

                }


                // The list size is unchanged. Only the index is reported to the caller.
                addProductListener!!.onUpdate(positionUpdate)
                dialog!!.dismiss()
            }

        })
        dialog!!.show()

    }

    // Returns true at the first missing field and marks that field with an error. The order is
    // point of loading, then destination, then the visible section's fields. When the type matches
    // no branch, only the two locations are checked.
    private fun checkValidations(): Boolean
    {
        when
        {
            StaticFunctions.isEditTextNull(dialog!!.findViewById<AppCompatEditText>(R.id.et_point_of_loading)) -> {
                // The error is set only when the view exists in the layout.
                if (dialog!!.findViewById<AppCompatEditText>(R.id.et_point_of_loading) != null) {
                    dialog!!.findViewById<AppCompatEditText>(R.id.et_point_of_loading).error =
                        dialog!!.context.getString(R.string.polEmpty)
                }
                return true
            }

            StaticFunctions.isEditTextNull(dialog!!.findViewById<AppCompatEditText>(R.id.et_point_of_destination)) -> {
                if (dialog!!.findViewById<AppCompatEditText>(R.id.et_point_of_destination) != null) {
                    dialog!!.findViewById<AppCompatEditText>(R.id.et_point_of_destination).error =
                        dialog!!.context.getString(R.string.podEmpty)
                }
                return true
            }

            type == "FTL" || type == "FCL" -> {
                if(checkftlValidation()) return true
            }

            type == "LTL" || type == "LCL" -> {
                if(checkfclValidation()) return true
            }
        }

        return false

    }

    // Checks the LTL/LCL section in the order price, quantity, currency, and stops at the first
    // empty field, so at most one error is shown at a time.
    private fun checkfclValidation(): Boolean {
        when{
            StaticFunctions.isEditTextNull(dialog!!.findViewById<AppCompatEditText>(R.id.etPrice)) -> {
                if (dialog!!.findViewById<AppCompatEditText>(R.id.etPrice) != null) {
                    dialog!!.findViewById<AppCompatEditText>(R.id.etPrice).error =
                        dialog!!.context.getString(R.string.empty)
                }
                return true
            }

            StaticFunctions.isEditTextNull(dialog!!.findViewById<AppCompatEditText>(R.id.et_quantity)) -> {
                if (dialog!!.findViewById<AppCompatEditText>(R.id.et_quantity) != null) {
                    dialog!!.findViewById<AppCompatEditText>(R.id.et_quantity).error =
                        dialog!!.context.getString(R.string.empty)
                }
                return true
            }

            StaticFunctions.isEditTextNull(dialog!!.findViewById<AppCompatEditText>(R.id.et_currency)) -> {
                if (dialog!!.findViewById<AppCompatEditText>(R.id.et_currency) != null) {
                    dialog!!.findViewById<AppCompatEditText>(R.id.et_currency).error =
                        dialog!!.context.getString(R.string.empty)
                }
                return true
            }
        }


        return false
    }

    // Checks the FTL/FCL section in the order vehicle count, rate, currency, and stops at the
    // first empty field.
    private fun checkftlValidation() : Boolean
    {
        when {
            StaticFunctions.isEditTextNull(dialog!!.findViewById<AppCompatEditText>(R.id.etNoOftrucks)) -> {
                if (dialog!!.findViewById<AppCompatEditText>(R.id.etNoOftrucks) != null) {
                    dialog!!.findViewById<AppCompatEditText>(R.id.etNoOftrucks).error =
                        dialog!!.context.getString(R.string.no_of_trucks_empty)
                }
                return true
            }

            StaticFunctions.isEditTextNull(dialog!!.findViewById<AppCompatEditText>(R.id.rtFtlFreight)) -> {
                if (dialog!!.findViewById<AppCompatEditText>(R.id.rtFtlFreight) != null) {
                    dialog!!.findViewById<AppCompatEditText>(R.id.rtFtlFreight).error =
                        dialog!!.context.getString(R.string.please_add_freight)
                }
                return true
            }

            StaticFunctions.isEditTextNull(dialog!!.findViewById<AppCompatEditText>(R.id.etCurrency)) -> {
                if (dialog!!.findViewById<AppCompatEditText>(R.id.etCurrency) != null) {
                    dialog!!.findViewById<AppCompatEditText>(R.id.etCurrency).error =
                        dialog!!.context.getString(R.string.please_select_currency)
                }
                return true
            }
        }

        return false
    }

    // The picker receives the field it should serve. Its listener is assigned after showDialog,
    // and the chosen code comes back through currency().
    private fun openCurrecyDialog(context: Context, dialogType: String, editText: EditText) {
        val currecnyPickerDialog = CurrecnyPickerDialog(context, dialogType, editText)
        currecnyPickerDialog.showDialog()
        currecnyPickerDialog.listener = this
    }

    // Implemented by the host. From this class, position is always 0, and isPol is true for the
    // loading field and false for the destination field.
    interface LocationInterFace
    {
        fun setLocationData(position: Int,isPol: Boolean)
    }

    // Stores only the currency code. The field's text is not changed here.
    override fun currency(currencyUnitEng: String?)
    {
        currencyUnit = currencyUnitEng
    }

    // No-op. This dialog takes its units from the spinners instead.
    override fun uom(uomUnitEng: String?) {

    }

}
