/*
 * Shows the cargo (packing) list for one contract and lets the user open a form fragment to add or
 * edit it. onCreate binds views, reads the contract id, builds the Volley service and login token,
 * requests the cargo data and then wires the click handlers. The response arrives in
 * notifySuccess, which turns the JSON into PakingModel rows and gives them to a RecyclerView
 * adapter. Opening the form puts AddCargoInformationFragment on the back stack and swaps the
 * header and toolbar icons. onBackPressed pops that fragment and restores the list header and
 * icons.
 */
package com.tech.hailu.activities.contractactivities

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.CargoInformationAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.fragments.contractsfragments.cargoinfofragments.AddCargoInformationFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.PakingModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import org.json.JSONObject

class CargoInformationActivity : BaseActivity(), Communicator.IVolleResult {
    private var contractId: Int? = null
    private var tvHeader: TextView? = null
    private var volleyService: VolleyService? = null
    private var token: String? = null
    private var ibBack: ImageButton? = null
    private var ivCargoOptions: ImageView? = null
    private var liAddCargoInfo: LinearLayout? = null
    private var recycCargo: RecyclerView? = null
    /**
     * Replaced by a new list on every response whose detail flag is true, then handed to the
     * adapter by setAdapter.
     */
    private var cargoInfoArray: java.util.ArrayList<PakingModel>? = null
    /**
     * Holds the "data" object of the latest response whose detail flag was true, and stays null
     * until one arrives.
     */
    var dataObject: JSONObject? = null
    var ivSave: ImageView? = null
    private var liProgress: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cargo_information)
        bindViews()
        getIntentData()
        // Must run before the request below: with volleyService still null the safe call would
        // skip the request without any error.
        createObjects()
        getCargoDataVolleyRequest()
        clicks()
    }

    private fun getIntentData() {
        // A missing extra gives 0, so the request path then ends in "0/".
        contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0)
    }

    fun getCargoDataVolleyRequest() {
        // The path is the base URL, the contract id and a trailing slash, for example id 12 gives
        // base + "12/". The token must be non-null here or the !! throws.
        volleyService?.getDataVolley(
            RequestType.StringRequest,
            Urls.getCargoInformationUrl + contractId + "/",
            token!!
        )
    }

    private fun createObjects() {
        val context: Context = this
        volleyService = VolleyService(this, context)
        token = getStringFromLoginPref(this, context, "token")
    }

    private fun clicks() {
        ivCargoOptions?.setOnClickListener { showPopOver() }
        ibBack?.setOnClickListener { onBackPressed() }
        liAddCargoInfo?.setOnClickListener {
            moveToAddCargoInfoFragment("add")
        }
    }

    private fun moveToAddCargoInfoFragment(viewType: String) {
        // Switches the header to the add title, shows the save icon and hides the options icon;
        // hideAddCargoItems undoes this.
        showAddCargoItems()
        val bundle = Bundle()
        val fragment = AddCargoInformationFragment()

        // getIntentData always assigns an Int, so contractId is non-null once onCreate has run.
        bundle.putInt(Constants.CONTRACT_ID, contractId!!)
        bundle.putString(Constants.VIEW_TYPE, viewType)
        fragment.arguments = bundle
        // Adding the transaction to the back stack lets onBackPressed detect the open form through
        // backStackEntryCount and pop it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.rlContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun showAddCargoItems() {
        tvHeader?.text = "Add Cargo Information"
        ivSave?.show()
        ivCargoOptions?.hide()
    }

    private fun bindViews() {
        tvHeader = findViewById(R.id.tvHeader)
        ibBack = findViewById(R.id.ibBack)
        ivCargoOptions = findViewById(R.id.ivCargoOptions)
        liAddCargoInfo = findViewById(R.id.liAddCargoInfo)
        recycCargo = findViewById(R.id.recycCargo)
        liProgress = findViewById(R.id.liProgress)
        ivSave = findViewById(R.id.ivSave)
    }


    private fun showPopOver() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.options_cargo_info)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Pins the dialog to the top-end corner over a transparent background, so it looks like a
        // pop-over menu.
        dialog.window!!.attributes.gravity = Gravity.TOP or Gravity.END

        val liEdit = dialog.findViewById<View>(R.id.liEdit) as LinearLayout
        val liUploadManually = dialog.findViewById<View>(R.id.liUploadManually) as LinearLayout
        val liPDF = dialog.findViewById<View>(R.id.liPDF) as LinearLayout
        val liDelete = dialog.findViewById<View>(R.id.liDelete) as LinearLayout
        val liRFQ = dialog.findViewById<View>(R.id.liRFQ) as LinearLayout
        // Both "add" and "update" open the same fragment; only the VIEW_TYPE argument tells them
        // apart.
        liEdit.setOnClickListener {
            moveToAddCargoInfoFragment("update")
            dialog.dismiss()
        }
        // Edit shows only when ContractRoomActivity.CMC is exactly true; a false or null value
        // hides it.
        if (ContractRoomActivity.CMC == true) {
            liEdit?.show()
        } else {
            liEdit?.hide()
        }
        dialog.show()
    }

    override fun onBackPressed() {
        val count = supportFragmentManager.backStackEntryCount
        // A count above zero means the cargo form is showing, so back closes the form instead of
        // the activity.
        if (count > 0) {
            supportFragmentManager.popBackStack()
            hideAddCargoItems()
        } else super.onBackPressed()
    }

    private fun hideAddCargoItems() {
        tvHeader?.text = "Cargo Information"
        ivSave?.hide()
        ivCargoOptions?.show()
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Only responses whose URL contains the cargo path are handled; any other URL is ignored.
        if (url.contains(Urls.getCargoInformationUrl)) {
            try {
                val responseObject = JSONObject(response)
                val status = responseObject.getBoolean("detail")
                // A false flag shows both the list and the add prompt, so the user can create
                // cargo information.
                if (status) {
                    recycCargo?.show()
                    liAddCargoInfo?.hide()
                    cargoInfoArray = ArrayList()
                    dataObject = responseObject.getJSONObject("data")
                    val id = dataObject?.getInt("id")
                    val jsonArray = dataObject?.getJSONArray("packing_logistics_products")
                    // Each element of packing_logistics_products becomes one PakingModel; an empty
                    // array leaves the list empty but still sets the adapter.
                    for (i in 0 until jsonArray!!.length()) {
                        val pakingModel = PakingModel()
                        val jsonObject = jsonArray.getJSONObject(i)
                        pakingModel.pakingId = jsonObject.getInt("id")
                        pakingModel.productName = jsonObject.getString("name")
                        pakingModel.productDescription = jsonObject.getString("description")
                        pakingModel.pkgType = jsonObject.getString("pakingType")
                        pakingModel.marks = jsonObject.getString("marks")
                        pakingModel.netWeight = jsonObject.getString("net_weight")
                        pakingModel.netWeightUom = jsonObject.getString("net_weight_uom")
                        pakingModel.grossWeight = jsonObject.getString("gross_weight")
                        pakingModel.grossWeightUom = jsonObject.getString("gross_weight_uom")
                        pakingModel.quantity = jsonObject.getInt("quantity")
                        cargoInfoArray?.add(pakingModel)
                    }
                    setAdapter()
                } else {
                    recycCargo?.show()
                    liAddCargoInfo?.show()
                }
                // A missing key or bad JSON jumps to the empty catch before this line, so the
                // progress view stays visible and the list is left as it was.
                liProgress?.hide()
            } catch (e: Exception) {
            }
        }
    }

    private fun setAdapter() {
        val context: Context = this
        // Each call makes a new adapter and layout manager, which replaces whatever the
        // RecyclerView showed before.
        val cargoInformationAdapter = CargoInformationAdapter(context, cargoInfoArray)
        val layoutManager = LinearLayoutManager(context)
        recycCargo?.layoutManager = layoutManager
        recycCargo?.adapter = cargoInformationAdapter
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Shows the error through the base activity and hides the progress view, leaving the list
        // as it was.
        showErrorBody(error)
        liProgress?.hide()
    }

}
