/*
 * Edits the packing (cargo) entries of one contract and saves them to the server. In update mode
 * it fills the list from the host activity's `dataObject`; otherwise it starts with one blank
 * entry. The list is shown through `AddCargoAdapter`, and the host activity's save button sends it
 * as JSON by PUT (update) or POST (create). `onCreateView` runs its setup steps in a fixed order,
 * using the context stored by `onAttach`. The host must be `CargoInformationActivity`, and server
 * replies return through `notifySuccess` and `notifyError`.
 */
package com.tech.hailu.fragments.contractsfragments.cargoinfofragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.CargoInformationActivity
import com.tech.hailu.adapters.AddCargoAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.PakingModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements `IVolleResult` and passes itself to `VolleyService`, so responses to its PUT or POST
 * arrive in `notifySuccess` or `notifyError`.
 */
class AddCargoInformationFragment: BaseFragment(), Communicator.IVolleResult {

    private var mContext: Context? = null
    private var volleyService: VolleyService? = null
    private var token: String? = null
    private var rvCargo: RecyclerView? = null
    private var addCargoAdapter: AddCargoAdapter? = null
    private var ivAddCargo: ImageView? = null
    private var nestedScroll: NestedScrollView? = null
    /**
     * The same list instance is given to the adapter and later turned into JSON by
     * `getCargoObject`, so rows added here are both displayed and sent.
     */
    private var cargoArrayList: ArrayList<PakingModel>? = null
    private var liProgress: View? = null
    /**
     * Only the exact value "update" picks the update path; any other value, or none, is treated as
     * create.
     */
    private var viewType: String? = null
    private var contractId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view : View = inflater.inflate(R.layout.fragment_add_cargo_info, container, false)
        bindViews(view)
        // `createObjects` must run before `setData`, which fills the list it creates. `getExtra`
        // must run before `setData` and `setCargoAdapter`, because `viewType` decides what both
        // do.
        createObjects()
        getExtra()
        setData()
        setCargoAdapter()
        clicks()
        return view
    }

    private fun setData() {
        // Any exception here, such as a missing key or absent host data, is silently swallowed.
        // Rows parsed before the failure stay in the list, and the rest are dropped.
        try {
            if (viewType == "update") {
                val mainObject = (mContext as CargoInformationActivity).dataObject
                mainObject?.getInt("id")
                val pakingArray = mainObject?.getJSONArray("packing_logistics_products")
                // a missing array aborts the whole load, leaving the add button visible
                val length = pakingArray?.length()!!

                // Each server element becomes one `PakingModel`; its "id" is kept in `pakingId` so
                // saving can refer back to it.
                for (i in 0 until length) {
                    val model = PakingModel()
                    val pakingObject = pakingArray!!.getJSONObject(i)
                    model.pakingId = pakingObject.getInt("id")
                    model.productName = pakingObject.getString("name")
                    model.productDescription = pakingObject.getString("description")
                    model.pkgType = pakingObject.getString("pakingType")
                    model.marks = pakingObject.getString("marks")
                    model.netWeight = pakingObject.getString("net_weight")
                    model.netWeightUom = pakingObject.getString("net_weight_uom")
                    model.grossWeight = pakingObject.getString("gross_weight")
                    model.grossWeightUom = pakingObject.getString("gross_weight_uom")
                    model.quantity = pakingObject.getInt("quantity")
                    model.productMeasurementUnit = pakingObject.getString("packageBy")
                    cargoArrayList?.add(model)
                }

                // In update mode the add button is hidden, so the user can only edit the loaded
                // rows.
                ivAddCargo?.hide()
            }
            else {
                // Create mode starts with one empty row so the form shows a first item to fill in.
                val model = PakingModel()
                cargoArrayList?.add(model)
            }
        }
        catch (e: Exception) {
        }
    }

    private fun getExtra() {
        val bundle: Bundle? = this.arguments
        // Becomes 0 when the key is absent, but null when the fragment has no arguments at all.
        contractId = bundle?.getInt(Constants.CONTRACT_ID, 0)
        viewType = bundle?.getString(Constants.VIEW_TYPE)
    }

    private fun clicks() {
        ivAddCargo?.setOnClickListener { addCargoItem() }

        // The save button belongs to the host activity, so this cast throws if the fragment is
        // attached elsewhere.
        val ivSave = (mContext as CargoInformationActivity).ivSave
        ivSave?.setOnClickListener {
            showProgress()
            StaticFunctions.hideKeyboard(view, mContext)

            if (viewType == "update") {
                updateCargoVolleyRequest()
            } else {
                createCargoVolleyRequest()
            }

        }
    }

    private fun updateCargoVolleyRequest() {
        // The URL is the base plus the contract id plus "/", e.g. id 42 gives base + "42/".
        volleyService?.putDataVolley(RequestType.JsonObjectRequest, Urls.updateCargoInformationUrl+contractId+"/", getCargoObject(), token!!)
    }

    private fun createCargoVolleyRequest() {
        volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.createCargoInformationUrl+contractId+"/", getCargoObject(), token!!)
        Log.d("cargourl",Urls.createCargoInformationUrl+contractId+"/" )
        // Calls `getCargoObject` again only for logging, so the JSON body is built a second time.
        Log.d("cargo_array", getCargoObject().toString())
    }

    /**
     * Returns {"packing_logistics_products": [...]} with one object per list row; an empty list
     * gives an empty array.
     */
    private fun getCargoObject() : JSONObject {
        val packingArray = JSONArray()
        if (cargoArrayList!!.size > 0) {
            for (i in cargoArrayList!!.indices) {
                val pakingObject = JSONObject()
                // A nonzero id is sent as a number; otherwise "id" is sent as an empty string.
                if (cargoArrayList!![i].pakingId != 0)
                    pakingObject.put("id", cargoArrayList!![i].pakingId)
                else
                    pakingObject.put("id", "")
                pakingObject.put("description", cargoArrayList!![i].productDescription)
                pakingObject.put("gross_weight", cargoArrayList!![i].grossWeight)
                pakingObject.put("gross_weight_uom", cargoArrayList!![i].grossWeightUom)
                // "measurement_unit" and "no_of_packages" are always sent as empty strings; the
                // unit the user chose goes in "packageBy".
                pakingObject.put("measurement_unit", "")
                pakingObject.put("marks", cargoArrayList!![i].marks)
                pakingObject.put("name", cargoArrayList!![i].productName)
                pakingObject.put("net_weight", cargoArrayList!![i].netWeight)
                pakingObject.put("net_weight_uom", cargoArrayList!![i].grossWeightUom)
                pakingObject.put("no_of_packages", "")
                pakingObject.put("packageBy", cargoArrayList!![i].productMeasurementUnit)

                pakingObject.put("pakingType", cargoArrayList!![i].pkgType)
                pakingObject.put("quantity", cargoArrayList!![i].quantity)

                packingArray.put(pakingObject)
            }
        }
        var requestObject = JSONObject()
        requestObject.put("packing_logistics_products", packingArray)

        Log.d("packing_logistics_products", "$requestObject")
        return requestObject
    }

    private fun addCargoItem() {
        val model = PakingModel()
        cargoArrayList!!.add(model)
        // After the add, the new row is the last one; e.g. with 3 rows it is inserted and scrolled
        // to at position 2.
        addCargoAdapter!!.notifyItemInserted(cargoArrayList!!.size-1)
        rvCargo!!.smoothScrollToPosition(cargoArrayList!!.size-1)
    }

    private fun bindViews(view: View) {
        rvCargo = view.findViewById(R.id.rvCargo)
        ivAddCargo = view.findViewById(R.id.ivAddCargo)
        nestedScroll = view.findViewById(R.id.nestedScroll)
        liProgress = view.findViewById(R.id.liProgress)
    }

    private fun showProgress() {
        liProgress?.show()
    }

    private fun setCargoAdapter() {
        // The adapter gets false in update mode and true otherwise, together with the shared list.
        addCargoAdapter = if (viewType == "update") {
            AddCargoAdapter(mContext!!, cargoArrayList!!, false)
        }
        else {
            AddCargoAdapter(mContext!!, cargoArrayList!!, true)
        }
        rvCargo?.layoutManager = LinearLayoutManager(mContext)
        rvCargo?.adapter = addCargoAdapter
    }


    private fun createObjects() {
        cargoArrayList = arrayListOf()
        // Uses `mContext!!`, so `onAttach` must have run before `onCreateView` calls this.
        volleyService = VolleyService(this, mContext!!)
        token = getStringFromLoginPref(mContext!!, mContext!!, "token")
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This stored context is later cast to `CargoInformationActivity` for its data, its save
        // button and its navigation.
        mContext = context
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // A missing "detail" key throws, and the exception also skips the host's data refresh and
        // back navigation, because they are inside the same try.
        try {
            val detail = response?.getString("detail")
            if (mContext != null)
                mContext?.let { showSuccessMessage(it, detail!!) }
            (mContext as CargoInformationActivity).getCargoDataVolleyRequest()
            (mContext as CargoInformationActivity).onBackPressed()
        } catch (e: Exception) {
        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Errors are passed to the base class's `showErrorBody`; the progress view is not hidden
        // here.
        showErrorBody(error)
    }
}
