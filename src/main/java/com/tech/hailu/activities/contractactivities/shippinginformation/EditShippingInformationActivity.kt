/*
 * Lets the user edit the shipping details of one contract and send them back to the server.
 * onCreate binds the views, builds the fixed spinners and fills every field from the shared
 * ShippingInformationActivity.shippingInfoDataObj. It then attaches the transport listener: each
 * transport choice rebuilds the load-capacity list and shows exactly one of the road, rail, sea
 * and air panels. The date and location pickers are separate activities whose results come back
 * through onActivityResult, keyed by request code, with isPointOfLoading deciding which location
 * field receives a place. Save gathers all fields into a "shipping_details" object and sends it as
 * a PUT through VolleyService. On success the activity returns ACTIVITY_RESULT_OK and finishes; on
 * error it stays open.
 */
package com.tech.hailu.activities.contractactivities.shippinginformation

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import com.android.volley.VolleyError
import com.google.android.libraries.places.api.model.Place
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.CalendarActivity
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.ShippingLinePickerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage

import org.json.JSONObject

/**
 * Serves as its own Volley callback: createObjects hands this activity to VolleyService, so the
 * PUT started in updateShippingInfoRequest ends in notifySuccess or notifyError.
 */
class EditShippingInformationActivity : BaseActivity(), Communicator.IVolleResult {
    private var volleyService: VolleyService? = null
    private var token: String? = null
    private var ibBack: ImageButton? = null
    private var ivSave: ImageView? = null
    /**
     * Request codes passed to CalendarActivity. onActivityResult compares the returned code with
     * these three to decide which date text view to fill, so they must stay distinct from each
     * other and from Constants.REQUEST_CODE_LOCATION.
     */
    private var issueDateCode = 101
    private var departureDateCode = 102
    private var arrivalDateCode = 103
    private var tvArrivalEst: TextView? = null
    private var spinnerTransport: Spinner? = null
    private var tvDepEst: TextView? = null
    private var liProgress: View? = null
    private var liLoadCap: LinearLayout? = null
    private var tvLoadCaption: TextView? = null
    private var roadView: View? = null
    private var railView: View? = null
    private var seaView: View? = null
    private var airView: View? = null
    private var etAirDocNumber: EditText? = null
    private var etAirFlightNum: EditText? = null
    private var etAirlineCompany: EditText? = null
    private var etRoadDriverLoc: EditText? = null
    private var etRoadDriverName: EditText? = null
    private var etRoadTruckNum: EditText? = null
    private var etRoadTruckSize: EditText? = null
    private var etRoadTransCompany: EditText? = null
    private var spinnerRoadTruckType: Spinner? = null
    private var etTrackingNum: EditText? = null
    private var etPol: EditText? = null
    private var etPod: EditText? = null
    private var liIssueDate: LinearLayout? = null
    private var tvIssueDate: TextView? = null
    private var liArrivalEst: LinearLayout? = null
    private var liDepEst: LinearLayout? = null
    /**
     * Read from the launching intent, with 0 when the extra is absent, and sent back as "contract"
     * in the update.
     */
    private var contractId: Int? = null
    /**
     * Routes the next CurrentLocationActivity result to a field: true sends it to Pol, false to
     * Pod. setLocation puts it back to false after filling Pol.
     */
    private var isPointOfLoading: Boolean = false
    private var spinnerPaidBy: Spinner? = null
    private var spinnerCourier: Spinner? = null
    private var spinnerFreightStatus: Spinner? = null
    /**
     * Choices for the paid-by spinner. setGeneralData fills it with the two network names; it
     * stays empty until then.
     */
    private var paidByArray: ArrayList<String>? = null
    /**
     * Server id of the shipping record, read in getData. updateShippingInfoRequest refuses to send
     * while it is null.
     */
    private var dataId: Int? = null
    private var etSeaShippingLine: EditText? = null
    private var etSeaVesselName: EditText? = null
    private var etSeaVoyageNum: EditText? = null
    private var etSeaBlNo: EditText? = null
    private var etSeaSealNum: EditText? = null
    private var spinnerSeaContainerType: Spinner? = null
    private var spinnerSeaContainerSize: Spinner? = null
    private var spinnerLoadCapacity: Spinner? = null
    /**
     * Stored load capacity from the loaded data. setLoadCapacitySpinner uses it to reselect the
     * value every time the capacity list is rebuilt. A JSON null arrives here as the text "null"
     * and is skipped.
     */
    private var selectedLoadCapacity: String? = null
    private var etSeaContainerNum: EditText? = null
    private var etRailTransCompany: EditText? = null
    private var etRailRouteNumber: EditText? = null
    private var etRailTransportDocNum: EditText? = null
    private var etRailContainerNum: EditText? = null
    private var spinnerRailContainerSize: Spinner? = null
    private var spinnerRailContainerType: Spinner? = null

    /**
     * The call order matters. Views must be bound before anything touches them, and createObjects
     * must create paidByArray before setGeneralData adds to it. The transport and freight-status
     * adapters must exist before getData casts them and calls getPosition. The transport listener
     * is attached only after getData has selected the stored transport and saved
     * selectedLoadCapacity, so the capacity list built when the spinner reports that selection can
     * preselect the stored value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_shipping_information)
        bindViews()
        createObjects()

        setMeansofTransportSpinner()
        setFreightPayStatusSpinner()
        getData()
        itemSelectedListener()

        clicks()

    }

    /**
     * Called from setGeneralData once both network names are in paidByArray. It dereferences
     * paidByArray with !!, so calling it before createObjects throws.
     */
    private fun setFreightPaidBySpinner() {
        val paidBySpinnerAdapter =
            object : ArrayAdapter<String>(
                this,
                android.R.layout.simple_spinner_item,
                paidByArray!!
            ) {

            }
        spinnerPaidBy?.adapter = paidBySpinnerAdapter
        paidBySpinnerAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
    }

    /**
     * The token read here is passed with token!! when saving, so a null token throws at that point
     * rather than here.
     */
    private fun createObjects() {
        paidByArray = ArrayList<String>()
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")
    }

    /**
     * These four strings are the exact values compared in setLoadCapacitySpinner and
     * updateShippingInfoRequest, and getPosition matches them against the stored
     * means_of_transport. Renaming one breaks all three matches.
     */
    private fun setMeansofTransportSpinner() {
        val spinnerTransportList = ArrayList<String>()
        spinnerTransportList.add("Rail")
        spinnerTransportList.add("Sea")
        spinnerTransportList.add("Air")
        spinnerTransportList.add("Road")

        val spinnerTransAdapter =
            object : ArrayAdapter<String>(
                this,
                android.R.layout.simple_spinner_item,
                spinnerTransportList
            ) {

            }

        // When ShippingInformationActivity.industryType is "Logistic", the user cannot change the
        // transport. setGeneralData still selects the stored transport programmatically.
        if (ShippingInformationActivity.industryType == "Logistic") {
            spinnerTransport?.isEnabled = false
            spinnerTransport?.isClickable = false
        }
        spinnerTransport?.adapter = spinnerTransAdapter
        spinnerTransAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
    }

    /**
     * "Paid" and "Unpaid" must equal the stored freight_status text for setGeneralData to
     * preselect it.
     */
    private fun setFreightPayStatusSpinner() {
        val spinnerFreightStatusList = ArrayList<String>()
        spinnerFreightStatusList.add("Paid")
        spinnerFreightStatusList.add("Unpaid")

        val spinnerFreightStatusAdapter =
            object : ArrayAdapter<String>(
                this,
                android.R.layout.simple_spinner_item,
                spinnerFreightStatusList
            ) {

            }
        spinnerFreightStatus?.adapter = spinnerFreightStatusAdapter
        spinnerFreightStatusAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
    }

    /**
     * Every selection, including the one reported after getData's setSelection, rebuilds the
     * load-capacity adapter and switches the visible mode panel.
     */
    private fun itemSelectedListener() {
        spinnerTransport?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedTransport = spinnerTransport?.selectedItem.toString()
                setLoadCapacitySpinner(selectedTransport)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * Builds a fresh list for the chosen mode and installs a new adapter, so the previous capacity
     * choice is lost and only selectedLoadCapacity can restore it. For example, "Road" gives
     * ["FTL","LTL"], the caption "Truck Load" and the road panel. "Air" gives an empty list and
     * hides the capacity row. A string matching no branch leaves the list empty and the panels
     * unchanged.
     */
    private fun setLoadCapacitySpinner(selectedTransport: String) {
        val loadCapacityArr = ArrayList<String>()

        when {
            selectedTransport.equals("Road") -> {
                roadData(loadCapacityArr)
            }

            selectedTransport.equals("Air") -> {
                airData(loadCapacityArr)
            }

            selectedTransport.equals("Sea") -> {
                seaData(loadCapacityArr)
            }

            selectedTransport.equals("Rail") -> {
                railData(loadCapacityArr)
            }

        }

        val loadCapacityAdapter =
            object : ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_item,
            loadCapacityArr
        ) {}

        spinnerLoadCapacity?.adapter = loadCapacityAdapter
        loadCapacityAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)

        // Preselect the load capacity that came with the loaded shipping data
        if (selectedLoadCapacity != null && selectedLoadCapacity != "null") {
            // Worked case: Sea with a stored "LCL" gives size 2, the loop matches at i = 1, and
            // getPosition("LCL") selects index 1. A stored value not in this mode's list, such as
            // "FTL" under Sea, matches nothing and leaves the default selection. Under Air the
            // size is 0 and the loop never runs.
            val size = spinnerLoadCapacity?.adapter?.count!!

            for (i in 0 until size) {
                val value = spinnerLoadCapacity?.adapter?.getItem(i)
                if (value == selectedLoadCapacity) {
                    spinnerLoadCapacity?.setSelection((spinnerLoadCapacity?.adapter as ArrayAdapter<String?>).getPosition(selectedLoadCapacity))
                }
            }
        }
    }

    /**
     * Rail and Sea share the FCL/LCL choices and the "Container Load" caption; they differ only in
     * which panel is shown.
     */
    private fun railData(loadCapacityArr: ArrayList<String>) {
        loadCapacityArr.add("FCL")
        loadCapacityArr.add("LCL")
        liLoadCap?.let { show(it) }
        tvLoadCaption?.text = "Container Load"
        showRailView()
    }

    /**
     * Each show*View method shows exactly one of the four panels and hides the other three.
     */
    private fun showRailView() {
        roadView?.let { hide(it) }
        railView?.let { show(it) }
        seaView?.let { hide(it) }
        airView?.let { hide(it) }
    }

    private fun seaData(loadCapacityArr: ArrayList<String>) {
        loadCapacityArr.add("FCL")
        loadCapacityArr.add("LCL")
        liLoadCap?.let { show(it) }
        tvLoadCaption?.text = "Container Load"
        showSeaView()
    }

    private fun showSeaView() {
        roadView?.let { hide(it) }
        railView?.let { hide(it) }
        seaView?.let { show(it) }
        airView?.let { hide(it) }
    }

    /**
     * The list arrives empty, so the capacity spinner holds no item. On save its selectedItem is
     * null, and "load_capacity" is sent as the text "null".
     */
    private fun airData(loadCapacityArr: ArrayList<String>) {
        loadCapacityArr.clear()
        liLoadCap?.let { hide(it) }
        showAirView()
    }

    private fun showAirView() {
        roadView?.let { hide(it) }
        railView?.let { hide(it) }
        seaView?.let { hide(it) }
        airView?.let { show(it) }
    }

    /**
     * Road uses truck-load codes instead of container codes and relabels the row "Truck Load".
     */
    private fun roadData(loadCapacityArr: ArrayList<String>) {
        loadCapacityArr.add("FTL")
        loadCapacityArr.add("LTL")
        liLoadCap?.let { show(it) }
        tvLoadCaption?.text = "Truck Load"
        showRoadView()
    }

    private fun showRoadView() {
        roadView?.let { show(it) }
        railView?.let { hide(it) }
        seaView?.let { hide(it) }
        airView?.let { hide(it) }
    }

    /**
     * Back closes the screen with ACTIVITY_RESULT_CANCEL and sends nothing. Each date row opens
     * CalendarActivity with its own request code.
     */
    private fun clicks() {
        ibBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val backIntent = Intent()
                setResult(Constants.ACTIVITY_RESULT_CANCEL, backIntent)
                finish()
            }
        })

        // The !! here and on the two date rows below throws if the layout lacks that view.
        liIssueDate!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openCalender(issueDateCode)
            }
        })

        liDepEst!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                openCalender(departureDateCode)
            }
        })

        liArrivalEst!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                openCalender(arrivalDateCode)
            }
        })

        etPol?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This flag is the only thing telling the shared location result apart; the Pod
                // click sets it false, so the result goes to Pod.
                isPointOfLoading = true
                val locationIntent = Intent(this@EditShippingInformationActivity, CurrentLocationActivity::class.java)
                startActivityForResult(locationIntent, Constants.REQUEST_CODE_LOCATION)
            }
        })

        // Both location fields start the same activity with the same request code; only
        // isPointOfLoading tells their results apart.
        etPod?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isPointOfLoading = false
                val locationIntent = Intent(this@EditShippingInformationActivity, CurrentLocationActivity::class.java)
                startActivityForResult(locationIntent, Constants.REQUEST_CODE_LOCATION)
            }
        })

        ivSave?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                updateShippingInfoRequest()
            }
        })

        // The dialog receives the sea shipping-line field itself. That field's text is what save
        // sends as shipping_line_company when Sea is selected.
        etSeaShippingLine?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ShippingLinePickerDialog(this@EditShippingInformationActivity, etSeaShippingLine!!).showDialog()
            }
        })
    }

    /**
     * Sends one PUT built from the current text of every common field, whatever mode is shown, so
     * hidden panels still contribute values. The progress view stays visible until notifySuccess
     * or notifyError hides it.
     */
    private fun updateShippingInfoRequest() {
        if (dataId != null) {
            showProgress()

            val shippingDetails = JSONObject()
            shippingDetails.put("id", dataId!!)
            // Each value is the trimmed text as a String. A view that was never bound yields the
            // text "null", because Kotlin's toString() on a null receiver returns "null".
            shippingDetails.put("airline_line_company", etAirlineCompany?.text?.trim().toString())
            shippingDetails.put("bl_issue_date", tvIssueDate?.text?.trim().toString())
            shippingDetails.put("contract", contractId)
            // Spinner values are sent as their display text. A spinner with no selection likewise
            // sends "null".
            shippingDetails.put("courrier_company", spinnerCourier?.selectedItem.toString())
            shippingDetails.put("dhl_number", etTrackingNum?.text?.trim().toString())
            shippingDetails.put("estimated_time_of_arrival", tvArrivalEst?.text?.trim().toString())
            shippingDetails.put("estimated_time_of_departure", tvDepEst?.text?.trim().toString())
            shippingDetails.put("flight_number", etAirFlightNum?.text?.trim().toString())
            shippingDetails.put("freight_paid_by", spinnerPaidBy?.selectedItem.toString())
            shippingDetails.put("freight_status", spinnerFreightStatus?.selectedItem.toString())
            shippingDetails.put("load_capacity", spinnerLoadCapacity?.selectedItem.toString())
            shippingDetails.put("means_of_transport", spinnerTransport?.selectedItem.toString())
            shippingDetails.put("pod", etPod?.text?.trim().toString())
            shippingDetails.put("pol", etPol?.text?.trim().toString())
            shippingDetails.put("driver_location", etRoadDriverLoc?.text?.trim().toString())
            shippingDetails.put("driver_name", etRoadDriverName?.text?.trim().toString())
            shippingDetails.put("rail_route_number", etRailRouteNumber?.text?.trim().toString())
            shippingDetails.put("seal_number", etSeaSealNum?.text?.trim().toString())
            shippingDetails.put("truck_number", etRoadTruckNum?.text?.trim().toString())
            shippingDetails.put("truck_size", etRoadTruckSize?.text?.trim().toString())
            shippingDetails.put("truck_type", spinnerRoadTruckType?.selectedItem.toString())
            shippingDetails.put("vessel_name", etSeaVesselName?.text?.trim()?.toString())
            shippingDetails.put("vogue_number", etSeaVoyageNum?.text?.trim()?.toString())

            // Sea and Rail fill the same five keys from their own panels. Every other mode, Air
            // and Road alike, sends shipping_line_company from the road transport-company field
            // and bl_number from the air document field, with no container keys. For example, with
            // Air selected, whatever is in etRoadTransCompany goes out as shipping_line_company.
            if (spinnerTransport?.selectedItem.toString() == "Sea") {
                shippingDetails.put("container_number", etSeaContainerNum?.text?.trim().toString())
                shippingDetails.put("container_size", spinnerSeaContainerSize?.selectedItem.toString())
                shippingDetails.put("container_type", spinnerSeaContainerType?.selectedItem.toString())
                shippingDetails.put("shipping_line_company", etSeaShippingLine?.text?.trim().toString())
                shippingDetails.put("bl_number", etSeaBlNo?.text?.trim().toString())
            } else if (spinnerTransport?.selectedItem.toString() == "Rail") {
                shippingDetails.put("container_number", etRailContainerNum?.text?.trim().toString())
                shippingDetails.put("container_size", spinnerRailContainerSize?.selectedItem.toString())
                shippingDetails.put("container_type", spinnerRailContainerType?.selectedItem.toString())
                shippingDetails.put("shipping_line_company", etRailTransCompany?.text?.trim().toString())
                shippingDetails.put("bl_number", etRailTransportDocNum?.text?.trim().toString())
            } else {
                shippingDetails.put("shipping_line_company", etRoadTransCompany?.text?.trim().toString())
                shippingDetails.put("bl_number", etAirDocNumber?.text?.trim().toString())
            }

            // The request body is wrapped as {"shipping_details": {...}} and logged in full before
            // sending.
            val sendObject = JSONObject()
            sendObject.put("shipping_details", shippingDetails)
            Log.d("updateObject", sendObject.toString())
            // The response arrives in notifySuccess or notifyError, matched by this URL.
            volleyService?.putDataVolley(RequestType.JsonObjectRequest, Urls.updateShippingInfoUrl, sendObject, token!!)
        } else {
            // Save does nothing beyond this message while dataId is unset.
            showErrorMessage(this, "Please wait until the data is loaded..")
        }
    }

    /**
     * The request code identifies which date field the result belongs to when it comes back in
     * onActivityResult.
     */
    private fun openCalender(qutData: Int) {
        val calenderIntent = Intent(this@EditShippingInformationActivity, CalendarActivity::class.java)
        startActivityForResult(calenderIntent, qutData)
    }

    private fun showProgress() {
        liProgress?.let { show(it) }
    }

    private fun hideProgress() {
        liProgress?.let { hide(it) }
    }

    private fun bindViews() {
        liProgress = findViewById(R.id.liProgress)
        ivSave = findViewById(R.id.ivSave)
        railView = findViewById(R.id.railView)
        seaView = findViewById(R.id.seaView)
        roadView = findViewById(R.id.roadView)
        airView = findViewById(R.id.airView)
        ibBack = findViewById(R.id.ibBack)
        spinnerTransport = findViewById(R.id.spinnerTransport)
        spinnerLoadCapacity = findViewById(R.id.spinnerLoadCapacity)
        spinnerPaidBy = findViewById(R.id.spinner_paid_by)
        spinnerCourier = findViewById(R.id.spinnerCourier)
        spinnerFreightStatus = findViewById(R.id.spinner_freight_status)
        tvLoadCaption = findViewById(R.id.tvLoadCaption)
        liLoadCap = findViewById(R.id.liLoadCap)
        tvDepEst = findViewById(R.id.tvDepEst)
        liDepEst = findViewById(R.id.liDepEst)
        tvArrivalEst = findViewById(R.id.tvArrivalEst)
        liArrivalEst = findViewById(R.id.liArrivalEst)
        tvIssueDate = findViewById(R.id.tvIssueDate)
        liIssueDate = findViewById(R.id.li_issueDate)
        etPol = findViewById(R.id.etPol)
        etPod = findViewById(R.id.etPod)
        etTrackingNum = findViewById(R.id.etTrackingNum)
        spinnerRoadTruckType = findViewById(R.id.spinnerRoadTruckType)
        etRoadTransCompany = findViewById(R.id.etRoadTransCompany)
        etRoadDriverName = findViewById(R.id.etRoadDriverName)
        etRoadTruckNum = findViewById(R.id.etRoadTruckNum)
        etRoadTruckSize = findViewById(R.id.etRoadTruckSize)
        etRoadDriverLoc = findViewById(R.id.etRoadDriverLoc)
        etAirlineCompany = findViewById(R.id.etAirlineCompany)
        etAirDocNumber = findViewById(R.id.etAirDocNumber)
        etAirFlightNum = findViewById(R.id.etAirFlightNum)
        etSeaShippingLine = findViewById(R.id.etSeaShippingLine)
        etSeaVesselName = findViewById(R.id.etSeaVesselName)
        etSeaVoyageNum = findViewById(R.id.etSeaVoyageNum)
        etSeaBlNo = findViewById(R.id.etSeaBlNo)
        etSeaSealNum = findViewById(R.id.etSeaSealNum)
        etSeaContainerNum = findViewById(R.id.etSeaContainerNum)
        spinnerSeaContainerType = findViewById(R.id.spinnerSeaContainerType)
        spinnerSeaContainerSize = findViewById(R.id.spinnerSeaContainerSize)
        etRailTransCompany = findViewById(R.id.etRailTransCompany)
        etRailRouteNumber = findViewById(R.id.etRailRouteNumber)
        etRailTransportDocNum = findViewById(R.id.etRailTransportDocNum)
        etRailContainerNum = findViewById(R.id.etRailContainerNum)
        spinnerRailContainerSize = findViewById(R.id.spinnerRailContainerSize)
        spinnerRailContainerType = findViewById(R.id.spinnerRailContainerType)

    }

    /**
     * shippingInfoDataObj is static state on ShippingInformationActivity and must be filled before
     * this screen starts. getInt("id") sits outside any try, so a missing or non-numeric id throws
     * out of onCreate. Each set* method has its own try, so a failure in one stops only the
     * remaining steps of that method.
     */
    private fun getData() {
        contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0)
        val dataObj = ShippingInformationActivity.shippingInfoDataObj

        dataId = dataObj.getInt("id")
        // setGeneralData runs first because it stores selectedLoadCapacity and builds the paid-by
        // adapter. The four mode methods that follow fill all panels, including the hidden ones.
        setGeneralData(dataObj)
        setRoadData(dataObj)
        setAirData(dataObj)
        setSeaData(dataObj)
        setRailData(dataObj)
    }

    /**
     * Some keys are shared across modes. shipping_line_company fills the rail, sea and road
     * company fields, and bl_number fills the rail document, sea BL and air document fields, so
     * one stored value appears in every panel that uses the key.
     */
    private fun setRailData(dataObj: JSONObject) {
        try {
            etRailTransCompany?.setText(StaticFunctions.nullCheckString(dataObj.getString("shipping_line_company")))
            etRailRouteNumber?.setText(StaticFunctions.nullCheckString(dataObj.getString("rail_route_number")))
            etRailTransportDocNum?.setText(StaticFunctions.nullCheckString(dataObj.getString("bl_number")))
            etRailContainerNum?.setText(StaticFunctions.nullCheckString(dataObj.getString("container_number")))
            // getString returns a JSON null as the text "null", which is why the value is compared
            // with a string. getPosition returns -1 when the value is not in the adapter.
            val containerType = dataObj.getString("container_type")
            if (containerType != "null") {
                // The cast requires the spinner to already hold an ArrayAdapter. Otherwise it
                // throws, the empty catch ends the method, and the size spinner below is left
                // unset.
                spinnerRailContainerType?.setSelection((spinnerRailContainerType?.adapter as ArrayAdapter<String?>).getPosition(containerType))
            }
            val containerSize = dataObj.getString("container_size")
            if (containerSize != "null") {
                spinnerRailContainerSize?.setSelection((spinnerRailContainerSize?.adapter as ArrayAdapter<String>).getPosition(containerSize))
            }
        } catch (exception: Exception) {

        }

    }

    /**
     * Any getString on a missing key throws JSONException. Every sea field after that point is
     * skipped without notice.
     */
    private fun setSeaData(dataObj: JSONObject) {
        try {
            etSeaShippingLine?.setText(StaticFunctions.nullCheckString(dataObj.getString("shipping_line_company")))
            etSeaVesselName?.setText(StaticFunctions.nullCheckString(dataObj.getString("vessel_name")))
            // The key is spelled "vogue_number" here and in the update payload, so both must
            // change together.
            etSeaVoyageNum?.setText(StaticFunctions.nullCheckString(dataObj.getString("vogue_number")))
            etSeaBlNo?.setText(StaticFunctions.nullCheckString(dataObj.getString("bl_number")))
            etSeaSealNum?.setText(StaticFunctions.nullCheckString(dataObj.getString("seal_number")))
            etSeaContainerNum?.setText(StaticFunctions.nullCheckString(dataObj.getString("container_number")))

            val containerType = dataObj.getString("container_type")
            val containerSize = dataObj.getString("container_size")

            if (containerType != "null") {
                spinnerSeaContainerType?.setSelection((spinnerSeaContainerType?.adapter as ArrayAdapter<String?>).getPosition(containerType))
            }
            if (containerSize != "null") {
                spinnerSeaContainerSize?.setSelection((spinnerSeaContainerSize?.adapter as ArrayAdapter<String?>).getPosition(containerSize))
            }
        } catch (exception: Exception) {

        }

    }

    /**
     * bl_number is shown here as the air document number. On save it is sent back from this field
     * for every mode except Sea and Rail.
     */
    private fun setAirData(dataObj: JSONObject) {
        try {
            etAirlineCompany?.setText(StaticFunctions.nullCheckString(dataObj.getString("airline_line_company")))
            etAirDocNumber?.setText(StaticFunctions.nullCheckString(dataObj.getString("bl_number")))
            etAirFlightNum?.setText(StaticFunctions.nullCheckString(dataObj.getString("flight_number")))
        } catch (exception: Exception) {

        }

    }

    private fun setRoadData(dataObj: JSONObject) {
        try {
            etRoadTransCompany?.setText(StaticFunctions.nullCheckString(dataObj.getString("shipping_line_company")))
            etRoadDriverName?.setText(StaticFunctions.nullCheckString(dataObj.getString("driver_name")))
            etRoadDriverLoc?.setText(StaticFunctions.nullCheckString(dataObj.getString("driver_location")))
            etRoadTruckNum?.setText(StaticFunctions.nullCheckString(dataObj.getString("truck_number")))
            etRoadTruckSize?.setText(StaticFunctions.nullCheckString(dataObj.getString("truck_size")))

            // Same pattern as the container spinners: the text "null" is skipped, and an unknown
            // value gives getPosition -1.
            val truckType = dataObj.getString("truck_type")
            if (truckType != "null") {
                spinnerRoadTruckType?.setSelection((spinnerRoadTruckType?.adapter as ArrayAdapter<String?>).getPosition(truckType))

            }
        } catch (exception: Exception) {

        }

    }

    /**
     * All six general values are read before any view is touched, so a missing key among them
     * aborts the method with nothing filled.
     */
    private fun setGeneralData(dataObj: JSONObject) {
        try {
            val selectedTransportType = dataObj.getString("means_of_transport")
            selectedLoadCapacity = dataObj.getString("load_capacity")
            val issueDate = dataObj.getString("bl_issue_date")
            val courier = dataObj.getString("courrier_company")
            val freightStatus = dataObj.getString("freight_status")
            val freightPaidBy = dataObj.getString("freight_paid_by")

            // The paid-by choices come from the record itself: index 0 is my_network_name and
            // index 1 is other_network_name. The adapter is built only after both are added, and
            // freight_paid_by is matched against these two names below.
            val myNetWorkName = dataObj.getString("my_network_name")
            paidByArray?.add(myNetWorkName)

            val othersNetWorkName = dataObj.getString("other_network_name")
            paidByArray?.add(othersNetWorkName)

            setFreightPaidBySpinner()

            val depEst = dataObj.getString("estimated_time_of_departure")
            if (depEst != "null") {
                tvDepEst?.text = depEst
            }

            val arrivalEst = dataObj.getString("estimated_time_of_arrival")
            if (arrivalEst != "null") {
                tvArrivalEst?.text = arrivalEst
            }
            etPol?.setText(StaticFunctions.nullCheckString(dataObj.getString("pol")))
            etPod?.setText(StaticFunctions.nullCheckString(dataObj.getString("pod")))
            etTrackingNum?.setText(StaticFunctions.nullCheckString(dataObj.getString("dhl_number")))

            if (issueDate != "null") {
                tvIssueDate?.text = issueDate
            }

            // This sets the transport before the listener exists. The capacity list and panel
            // follow once itemSelectedListener is attached and the spinner reports the selection.
            if (selectedTransportType != "null") {
                spinnerTransport?.setSelection((spinnerTransport?.adapter as ArrayAdapter<String?>).getPosition(selectedTransportType))

            }
            if (freightPaidBy != "null") {
                spinnerPaidBy?.setSelection((spinnerPaidBy?.adapter as ArrayAdapter<String?>).getPosition(freightPaidBy))
            }
            if (freightStatus != "null") {
                spinnerFreightStatus?.setSelection((spinnerFreightStatus?.adapter as ArrayAdapter<String?>).getPosition(freightStatus))
            }
            // Courier is the last step, so a failure in this lookup leaves every earlier field
            // already filled.
            if (courier != "null") {
                spinnerCourier?.setSelection((spinnerCourier?.adapter as ArrayAdapter<String?>).getPosition(courier))
            }
        } catch (exception: Exception) {


        }
    }

    /**
     * Results without an Intent are ignored. Date results need RESULT_OK, while a location result
     * is applied whatever the result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (requestCode == arrivalDateCode) {
                if (resultCode == RESULT_OK) {
                    setDateFor(tvArrivalEst, data!!)
                }
            }
            if (requestCode == departureDateCode) {
                if (resultCode == RESULT_OK) {
                    setDateFor(tvDepEst, data!!)
                }
            }
            if (requestCode == issueDateCode) {
                if (resultCode == RESULT_OK) {
                    setDateFor(tvIssueDate, data!!)
                }
            }
            if (requestCode == Constants.REQUEST_CODE_LOCATION) {
                setLocation(data!!)
            }
        }
    }

    /**
     * The Place arrives under Constants.LOCATION. After a Pol result the flag returns to false, so
     * the next result, unless Pol is clicked again, goes to Pod.
     */
    private fun setLocation(data: Intent) {
        val place = data.getParcelableExtra<Place>(Constants.LOCATION)
        // Only the place name is written.
        val address = place.name
        if (isPointOfLoading) {
            isPointOfLoading = false
            etPol?.setText(address)
        } else {
            etPod?.setText(address)
        }
    }

    /**
     * CalendarActivity returns the date under "date", and strDate!! throws if that extra is
     * missing. Every "/" becomes "-" before StaticFunctions.changeDateFormat reformats the date.
     * The resulting text is what save later sends for that date key.
     */
    private fun setDateFor(tvDate: TextView?, data: Intent) {
        val strDate = data.getStringExtra("date")
        Log.d("date", strDate!!)
        val newDateStr = strDate.replace("/", "-")
        val changedDate = StaticFunctions.changeDateFormat(newDateStr)
        tvDate?.text = changedDate
    }

    /**
     * VolleyService reports requests here, so the URL is checked before acting. Success closes the
     * screen with ACTIVITY_RESULT_OK, while Back uses ACTIVITY_RESULT_CANCEL.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.updateShippingInfoUrl)) {
            hideProgress()
            showSuccessMessage(this, "Shipping information updated..")
            val backIntent = Intent()
            setResult(Constants.ACTIVITY_RESULT_OK, backIntent)
            finish()
        }
    }

    /**
     * On failure the screen stays open with the user's edits intact, so Save can be pressed again.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        showErrorBody(error)
        hideProgress()
    }
}
