/*
 * Loads and charts revenue figures for one user named by an intent extra. onCreate reads the
 * extra, creates the token and VolleyService, wires the back button and currency spinner, and then
 * requests the graph API if the network is available. The reply arrives in notifySuccess, which
 * stores the total, appends currency names to the spinner list and parses the "data" array with
 * Gson. If that list is non-empty it fills the spinner, the total text and the chart for entry 0.
 * Picking a spinner position later redraws the chart from the data entry at that same index.
 */
package com.tech.hailu.activities.adminlogs

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import com.android.volley.VolleyError
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.utils.ColorTemplate
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.mdlogsgraph.Data
import com.tech.hailu.models.mdlogsgraph.Sery
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import kotlinx.android.synthetic.main.activity_total_revenue.*
import org.json.JSONObject
import java.lang.reflect.Type

class TotalRevenueActivity : BaseActivity(), Communicator.IVolleResult {


    /**
     * Filled by notifySuccess; setGraph indexes it directly by spinner position, so it must be
     * loaded before any selection draws.
     */
    var data: List<Data>? = null
    private var volleyService: VolleyService? = null
    /**
     * Entries are only appended, once per successful response, and this list backs the spinner
     * adapter.
     */
    var currenciesArray: ArrayList<String>? = ArrayList<String>()
    var series: List<Sery>? = ArrayList<Sery>()
    var userName: String? = null
    var totalRevenue: String? = null
    private var token: String? = null


    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_total_revenue)
        getExtra()
        createObjects()
        click()
        if (StaticFunctions.isNetworkAvailable(this)) {
            // An empty time still sends the parameter, giving a URL ending in "/?time=".
            countVolleyRequest("")
        } else {
            Toast.makeText(this, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT).show()
        }
    }

    private fun getExtra() {
        if (intent.hasExtra(Constants.USER_NAME)) {
            userName = intent.getStringExtra(Constants.USER_NAME)
        }
    }

    private fun click() {
        back_btn?.setOnClickListener {
            onBackPressed()
        }
        spCurrency?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                setGraph(position)
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        })
    }

    private fun countVolleyRequest(time: String) {
        liProgress?.show()
        // Both volleyService and token are force-unwrapped, so createObjects must already have
        // run, as onCreate ensures.
        volleyService!!.getDataVolley(RequestType.JsonObjectRequest, Urls.adminLogGraphApi + userName + "/?time=" + time, this.token!!)
        Log.d("url", Urls.adminLogGraphApi + userName + "/?time=" + time)
    }

    private fun createObjects() {
        token = getStringFromLoginPref(this, "token")
        volleyService = VolleyService(this, this)
    }

    override
    fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        showErrorBody(error)
        // Prefixing with an empty string turns a null error into the text "null" rather than
        // failing.
        val value = "" + error
        // The progress view is hidden on error as well as on success.
        liProgress?.hide()
        this@TotalRevenueActivity.showErrorMessage(value)
    }

    override
    fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        liProgress?.hide()
        try {
            // JSONObject.get throws when the key is absent, so a reply without "totalRevenue"
            // skips everything below into the catch.
            if (response?.get("totalRevenue") != null) {
                totalRevenue = response.getString("totalRevenue")
            }
            val array = response?.getJSONArray("currencies")
            var i = 0
            val len = array!!.length()
            while (i < len) {
                currenciesArray!!.add(array.getString(i)!!)
                i++
            }
            val dataArray = response!!.getJSONArray("data")
            // A TypeToken keeps the generic element type, which Gson needs to build Data objects
            // instead of plain maps.
            val listType: Type = object : TypeToken<ArrayList<Data>>() {}.type
            data = Gson().fromJson(dataArray.toString(), listType)

            Log.d("totalrevenue", response.toString())

            // With an empty list the spinner, total text and chart are left untouched.
            if (data!!.isNotEmpty())
                populateData()

        } catch (e: Exception) {
            // Any parse or null failure is only printed, leaving whatever fields were already set.
            e.printStackTrace()
        }
    }

    private fun populateData() {
        setAdapter()
        tv_total_revenue?.text = totalRevenue
        setGraph(0)
    }

    private fun setGraph(position: Int) {
        // For example, selecting position 2 charts the series of data[2]; an index past the list's
        // end throws.
        series = data!!.get(position).series!!


        val yVals1 = ArrayList<BarEntry>()
        for (i in series!!.indices) {
            // Each bar uses the point's position as its x index, so bar i lines up with label
            // xVals[i]. For example, points Jan=5 and Feb=7 give entries (5,0) and (7,1) with
            // labels Jan and Feb.
            yVals1.add(BarEntry(series!!.get(i).value!!.toFloat(), i))
        }
        val set1 = BarDataSet(yVals1, "Cells")
        val xVals = ArrayList<String>()
        for (i in series!!.indices) {
            xVals.add(series!!.get(i).name!!)
        }


        val barData = BarData(xVals, set1)



        barchart.setData(barData)

        // set colors for different bars
        set1.setColors(*ColorTemplate.COLORFUL_COLORS)
        // animation
        barchart.animateY(3000)
    }

    fun setAdapter() {
        // The spinner shows the currency strings, while selections index the separate data list.
        val dataAdapterRegion = ArrayAdapter(this, android.R.layout.simple_spinner_item, currenciesArray!!)
        dataAdapterRegion.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spCurrency?.setAdapter(dataAdapterRegion)
    }


}
