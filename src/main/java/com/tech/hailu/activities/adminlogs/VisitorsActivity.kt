/*
 * Shows admin statistics for profile visitors: a list of visitor countries and a map with one
 * marker per returned row. onCreate builds the filter dialog, binds views, creates the Volley
 * service and token, and requests the map asynchronously. It then fetches the unfiltered data.
 * Each request goes out through getVisitorsRequest and comes back in notifySuccess, which rebuilds
 * visitorsArrayList and passes it to setAdapter. setAdapter refills both the RecyclerView and
 * googleMap, so it relies on onMapReady having already assigned the map.
 */
package com.tech.hailu.activities.adminlogs

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterVisitorsCountries
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDVisitors
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import org.json.JSONObject

class VisitorsActivity : BaseActivity(),OnMapReadyCallback,
    Communicator.IVolleResult, AdapterVisitorsCountries.clickListenerOfCountry {

    lateinit var googleMap: GoogleMap

    var btnBack: ImageButton? = null
    var tvViewsCount: TextView? = null
    var tvCountriesCount: TextView? = null
    var rv_visitorsCountries: RecyclerView? = null
    var iv_filter: ImageView? = null
    var liProgress: LinearLayout? = null

    /**
     * Login token read in createObjects and sent with every visitors request, so createObjects
     * must run before getVisitorsRequest.
     */
    var token: String? = null
    /**
     * Rows from the latest response; notifySuccess replaces it with a fresh list each time, and
     * the adapter and map markers are built from it.
     */
    var visitorsArrayList: ArrayList<MDVisitors>? = null

    var volleyService: VolleyService? = null
    private lateinit var dialog: Dialog
    /**
     * Starts as an empty string, so the request from onCreate appends nothing to the URL and asks
     * for all-time data.
     */
    private var time: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visitors)
        // The dialog is built before clicks() wires the filter icon, so dialog.show() never meets
        // an unset lateinit.
        showDialog()
        setTopBar()
        bindViews()
        createObjects()
        clicks()
        mapFragmentTransaction()

        if(StaticFunctions.isNetworkAvailable(this))
            getVisitorsRequest(time!!)
        else
            Toast.makeText(this,resources.getString(R.string.no_internert),Toast.LENGTH_SHORT).show()
    }

    private fun createObjects() {
        volleyService = VolleyService(this,this)
        visitorsArrayList = ArrayList()
        this.token = getStringFromLoginPref(this, "token")
    }

      /**
       * The period is appended directly to Urls.urlNetworkVisitors; for example "last_month" gives
       * that base URL followed by last_month, and "" gives the bare URL. The progress bar is shown
       * here and hidden in notifySuccess or notifyError.
       */
      fun getVisitorsRequest(time:String){
          liProgress?.let {
              it.show()
          }
        volleyService!!.getDataVolley(RequestType.StringRequest,Urls.urlNetworkVisitors+time,
            this.token!!)
    }

    private fun setTopBar() {
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
    }

    private fun mapFragmentTransaction(){
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)

    }

    private fun clicks(){
        btnBack?.setOnClickListener { onBackPressed() }
        iv_filter?.setOnClickListener { dialog.show() }
    }

    private fun showDialog() {
        dialog = Dialog(this)
        dialog.setContentView(R.layout.options_adminlog)
        // A transparent background lets the dialog layout draw its own shape.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        val wlp = dialog.window!!.attributes

        // Pins the options popup to the top end corner, near the filter icon.
        wlp.gravity = Gravity.TOP or Gravity.END
        val   li_alltime  = dialog.findViewById(R.id.li_altime) as LinearLayout
        val  li_today    = dialog.findViewById(R.id.li_today) as LinearLayout
        val all_time        = dialog.findViewById(R.id.all_time) as TextView
        val li_lastmonth        = dialog.findViewById(R.id.li_lastmonth) as LinearLayout
        val li_lastquater        = dialog.findViewById(R.id.li_lastquater) as LinearLayout
        val li_lastyear        = dialog.findViewById(R.id.li_lastyear) as LinearLayout
        val li_lastweek        = dialog.findViewById(R.id.li_lastweek) as LinearLayout
        val iv_alltime        = dialog.findViewById(R.id.iv_alltime) as ImageView
        val iv_lastweek        = dialog.findViewById(R.id.iv_lastweek) as ImageView
        val iv_lastmonth       = dialog.findViewById(R.id.iv_lastmonth) as ImageView
        val iv_lastquater        = dialog.findViewById(R.id.iv_lastquater) as ImageView
        val iv_lastyear       = dialog.findViewById(R.id.iv_lastyear) as ImageView
        val iv_today        = dialog.findViewById(R.id.iv_today) as ImageView
        // Only all-time, last month, last quarter and last year stay visible; the last-week and
        // today rows are hidden.
        li_lastquater.show()
        li_lastweek.hide()
        li_today.hide()
        // Each option shows its own check icon, hides the others, empties the list and re-requests
        // with its period key before closing the dialog.
        li_alltime.setOnClickListener {
            iv_alltime.show()
            iv_lastmonth.hide()
            iv_lastyear.hide()
            iv_lastquater.hide()
            visitorsArrayList!!.clear()
            getVisitorsRequest("")
            dialog.dismiss()
        }
        li_lastquater.setOnClickListener {
            iv_lastquater.show()
            iv_alltime.hide()
            iv_lastmonth.hide()
            iv_lastyear.hide()

            visitorsArrayList!!.clear()
            getVisitorsRequest("last_quater")
            dialog.dismiss()
        }
        li_lastmonth.setOnClickListener {
            time="last_month"
            iv_lastmonth.show()
            iv_alltime.hide()
            iv_lastquater.hide()
            iv_lastyear.hide()

            visitorsArrayList!!.clear()
            getVisitorsRequest("last_month")
            dialog.dismiss()
        }
        li_lastyear.setOnClickListener {
            time="last_year"
            iv_alltime.hide()
            iv_lastyear.show()
            iv_lastmonth.hide()
            iv_lastquater.hide()
            visitorsArrayList!!.clear()
            getVisitorsRequest("last_year")
            dialog.dismiss() }
    }




    private fun bindViews() {
        btnBack = findViewById(R.id.btn_back)
        tvViewsCount = findViewById(R.id.tvViewsCount)
        tvCountriesCount = findViewById(R.id.tvCountriesCount)
        rv_visitorsCountries = findViewById(R.id.rv_visitorsCountries)
        liProgress = findViewById(R.id.liProgress)
        rv_visitorsCountries = findViewById(R.id.rv_visitorsCountries)
        iv_filter = findViewById(R.id.filter)
    }
    /**
     * A new adapter is created on every successful response instead of updating the old one.
     */
    private fun setAdapter() {
        val adapter = AdapterVisitorsCountries(
            this,
            visitorsArrayList,this)
        val layoutManager = LinearLayoutManager(this)
        rv_visitorsCountries?.layoutManager = layoutManager
        rv_visitorsCountries?.adapter = adapter
      // One marker is added per visitor row; markers from earlier results are cleared first.
      googleMap.clear()
      for(i in 0 until  visitorsArrayList!!.size)
      {
          // The coordinates arrive as strings; a missing or non-numeric value throws here, and
          // because this runs inside notifySuccess, the catch block there swallows the exception.
          val lat = visitorsArrayList!![i].latitude!!.toDouble()
          val lng     =   visitorsArrayList!![i].longitude!!.toDouble()
          val title    =  visitorsArrayList!![i].country!!
          setMape(lat, lng,title)
      }


    }
    /**
     * The map arrives asynchronously after getMapAsync in mapFragmentTransaction. Until this runs,
     * googleMap is unassigned.
     */
    override fun onMapReady(googleMap1: GoogleMap?) {
      this.googleMap = googleMap1!!
        // Places an initial marker with an empty title at latitude 0, longitude 0.
        setMape(0.0,0.0,"")

    }
    /**
     * Adds a marker and animates the zoom to level 15 without moving the camera target. With N
     * rows, this runs N times per response.
     */
    private fun setMape(lat:Double,lng:Double,title:String) {
       val langLang = LatLng(lat,lng)
        googleMap.addMarker(MarkerOptions().position(langLang).title(title))
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15f))
    }
    /**
     * Pans to the position at the current zoom level; the title argument is not used.
     */
    private fun moveCamera(lat:Double,lng:Double,title:String){
        val langLang = LatLng(lat, lng)
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(langLang))
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            liProgress?.let {
                it.hide()
            }
            // The URL is matched by prefix content, so responses for any period suffix land here.
            if(url.contains(Urls.urlNetworkVisitors)) {
                visitorsArrayList = ArrayList()
                val jsonObject = JSONObject(response)
                // The top-level total feeds the views counter, while each row in "all" carries its
                // own per-country total. For example, {"total":12,"all":[two rows]} shows 12 and
                // adds two list rows and two markers.
                val total = jsonObject.getInt("total")
                val jsonArray = jsonObject.getJSONArray("all")
                for (i in 0 until jsonArray.length()) {
                    val `object` = jsonArray.getJSONObject(i)
                    val model = MDVisitors()
                    model.country = `object`.getString("country")
                    model.ip = `object`.getString("ip")
                    model.latitude = `object`.getString("latitude")
                    model.longitude = `object`.getString("longitude")
                    model.total = `object`.getInt("total")
                    visitorsArrayList!!.add(model)
                }
                tvViewsCount?.let {
                    it.text = total.toString()
                }
                // An empty "all" array reveals the liNoData view and a message instead of building
                // the adapter, so the previous list and markers stay in place.
                if (visitorsArrayList!!.size > 0) {
                   setAdapter()
                } else {
                    findViewById<View>(R.id.liNoData).let {
                        it?.show()
                    }
                    showErrorMessage("No Data")
                }
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Hides the spinner and passes the Volley error to showErrorBody, which reports it.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        liProgress?.hide()
        showErrorBody(error)
    }

    /**
     * Callback from a tapped country row in AdapterVisitorsCountries: it centres the map on that
     * row's coordinates.
     */
    override fun click(model: MDVisitors) {
        val lat = model.latitude!!.toDouble()
        val lng     =   model.longitude!!.toDouble()
        val title    =  model.country!!
        moveCamera(lat, lng,title)
    }


}
