/*
 * Loads a packing list from a JSON string passed in the launching intent, shows its rows in a
 * list, and sends the rows back to the server as a PUT when the save icon is tapped. onCreate runs
 * createObjects before getIntentData because parsing appends to the list that createObjects makes.
 * The save request uses the token that createObjects reads. pakingModelArrayList is the one shared
 * data set: it is handed to EditPackingAdapter and later serialized by bindPackingObject. A
 * successful update returns ACTIVITY_RESULT_OK and closes the screen, the back button returns
 * ACTIVITY_RESULT_CANCEL, and a failed request only shows the error body.
 */
package com.tech.hailu.activities.contractactivities.shippingdocactivities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.EditPackingAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.PakingModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONArray
import org.json.JSONObject

class EditPackingListActivity : BaseActivity(), Communicator.IVolleResult {

    private var rvPackingEdit: RecyclerView? = null
    private var tvTotalSay: TextView? = null
    private var ibBack: ImageButton? = null
    private var ivSave: ImageView? = null

    private var baseObj: JSONObject? = null

    /**
     * Holds one model per packing row. The same list object is given to the adapter and serialized
     * on save, so whatever these models hold at save time is what gets sent.
     */
    private var pakingModelArrayList: ArrayList<PakingModel>? = null
    private var volleyService: VolleyService? = null

    /**
     * Login token read in createObjects; the save request dereferences it with !!, so a missing
     * token throws when save is tapped.
     */
    private var token: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_packing_list_activtiy)

        bindViews()
        clicks()
        createObjects()
        getIntentData()
        // setAdapter also runs at the end of getIntentData; both calls attach an adapter over the
        // same list instance.
        setAdapter()
    }

    private fun clicks() {
        ibBack!!.setOnClickListener {
            val intent = Intent()
            // An empty result intent with the cancel code lets the caller tell that nothing was
            // updated.
            setResult(Constants.ACTIVITY_RESULT_CANCEL, intent)
            finish()

        }

        ivSave!!.setOnClickListener {
            updatePackingListVolleyRequest()
        }
    }

    /**
     * The response is routed back through notifySuccess or notifyError, where it is matched by
     * URL.
     */
    private fun updatePackingListVolleyRequest() {
        volleyService?.putDataVolley(
            RequestType.JsonObjectRequest,
            Urls.updatePackingListUrl,
            bindPackingObject(),
            token!!
        )
    }

    /**
     * Builds {"packing_list": [...]} with one object per row, in list order; an empty list skips
     * the loop and yields an empty array. For example, two rows with pakingId 5 and 9 give an
     * array of two objects with "id" 5 and 9. "description" is always sent as an empty string, and
     * "measurement_unit" comes from the product's unit, not the row's measurementUnit.
     */
    private fun bindPackingObject(): JSONObject {
        val subObj = ArrayList<JSONObject>()
        if (pakingModelArrayList!!.size > 0) {
            for (i in 0 until pakingModelArrayList!!.size) {
                val obj = JSONObject().apply {
                    put("id", pakingModelArrayList!![i].pakingId)
                    put("description", "")
                    put("name", pakingModelArrayList!![i].productName)
                    put("pakingType", pakingModelArrayList!![i].pkgType)
                    put("measurement_unit", pakingModelArrayList!![i].productMeasurementUnit)
                    put("quantity", pakingModelArrayList!![i].quantity)
                    put("net_weight", pakingModelArrayList!![i].netWeight)
                    // The net weight unit mirrors the gross weight unit, as EditPackingAdapter shows
                    // and keeps it on the edited rows.
                    put("net_weight_uom", pakingModelArrayList!![i].grossWeightUom)
                    put("gross_weight", pakingModelArrayList!![i].grossWeight)
                    put("gross_weight_uom", pakingModelArrayList!![i].grossWeightUom)

                }
                subObj.add(obj)
            }
        }
        val postObj = JSONObject().apply {
            put("packing_list", JSONArray(subObj))
        }
        Log.d("postObj", postObj.toString())
        return postObj
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Success is matched by substring on the URL, and only the update call is handled; any
        // other successful response is ignored.
        if (url.contains(Urls.updatePackingListUrl)) {
            showSuccessMessage(this@EditPackingListActivity, getString(R.string.paking_list_update))
            val intent = Intent()
            setResult(Constants.ACTIVITY_RESULT_OK, intent)
            finish()
        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // The screen stays open after an error, so the rows remain available for another save
        // attempt.
        showErrorBody(error)
    }

    /**
     * Expects an object with "detial" and "data", where data holds "id" and a "packing_list"
     * array. Each entry fills a PakingModel from its own fields and from its nested "product"
     * object. org.json getString/getInt throw on any absent key, and a missing extra fails at the
     * !!, so malformed input crashes onCreate.
     */
    private fun getIntentData() {
        val baseObjStr = intent.getStringExtra("baseObjString")
        baseObj = JSONObject(baseObjStr!!)
        // The values of "detial" and "id" are discarded; reading them only makes parsing fail if
        // those keys are absent.
        baseObj!!.getString("detial")
        val baseObjObj = baseObj!!.getJSONObject("data")
        baseObjObj.getInt("id")
        val packArray = baseObjObj.getJSONArray("packing_list")
        if (packArray.length() > 0) {
            for (i in 0 until packArray.length()) {
                val model = PakingModel()
                val subObj = packArray.getJSONObject(i)
                model.pakingId = subObj.getInt("id")
                val productObj = subObj.getJSONObject("product")
                model.productId = productObj.getInt("id")
                model.pkgType = subObj.getString("pakingType")
                model.measurementUnit = subObj.getString("measurement_unit")
                model.quantity = subObj.getInt("quantity")
                model.netWeight = subObj.getString("net_weight")
                model.netWeightUom = subObj.getString("net_weight_uom")
                model.grossWeight = subObj.getString("gross_weight")
                model.grossWeightUom = subObj.getString("gross_weight_uom")
                model.productName = productObj.getString("name")
                model.productMeasurementUnit = productObj.getString("measurement_unit")
                model.productHsCode = productObj.getString("hs_code")
                model.productDescription = productObj.getString("description")
                model.productMarks = productObj.getString("marks")
                model.productCurrency = productObj.getString("currency")
                model.productUnitPrice = productObj.getString("unit_price")
                model.productCreatedAt = productObj.getString("created_at")
                model.productModifiedAt = productObj.getString("modified_at")
                model.productQuantity = productObj.getInt("quantity")
                model.productCompanyId = productObj.getInt("company")
                pakingModelArrayList!!.add(model)
            }
        }
        // Re-attaches the adapter now that the list has been filled.
        setAdapter()
    }

    private fun setAdapter() {
        val adapter = EditPackingAdapter(this@EditPackingListActivity, pakingModelArrayList!!)
        rvPackingEdit?.layoutManager = LinearLayoutManager(this)
        rvPackingEdit?.adapter = adapter
    }

    /**
     * Must run before getIntentData, which appends to this list.
     */
    private fun createObjects() {
        pakingModelArrayList = ArrayList()
        volleyService = VolleyService(this, this@EditPackingListActivity)
        token = getStringFromLoginPref(this@EditPackingListActivity, this, "token")

    }

    private fun bindViews() {
        rvPackingEdit = findViewById(R.id.rv_packingEdit)
        tvTotalSay = findViewById(R.id.tvTotalSay)
        ibBack = findViewById(R.id.ib_back)
        ivSave = findViewById(R.id.ivSave)


    }
}
