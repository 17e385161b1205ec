/*
 * Shows a Google map full screen with a marker at a coordinate passed in the "latLng" extra as
 * "lat,lng". onCreate reads the extra before requesting the map asynchronously, so latLng is set
 * by the time onMapReady places the marker, centres on it and zooms to level 15.
 */
package com.tech.hailu.activities.moreactivities

import android.os.Bundle
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.tech.hailu.R
import com.tech.hailu.utils.setStatusBarColor

class FullScreenMapActivity : AppCompatActivity(), OnMapReadyCallback {
    /**
     * Starts empty, but getStringExtra replaces it and returns null when the extra is missing.
     */
    var latLng:String?="";
    var btnBack:ImageButton?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen_map)
        setTopBar()
        //call functions

        bindViews()
        getIntentData()
        clicks()
        // getMapAsync reports back through onMapReady, which this activity implements.
        mapFragmentTransaction()
    }

    //get intent data
    private fun getIntentData(){
        val intent=intent
        latLng=intent.getStringExtra("latLng")
    }

    //set top toolbar
    private fun setTopBar(){
        setStatusBarColor(this,this,ContextCompat.getColor(this,R.color.white))
    }

    //set transaction for map activity
    private fun mapFragmentTransaction(){
        val mapFragment = supportFragmentManager
                .findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)
    }

    //bind views
    private fun bindViews(){
        btnBack=findViewById(R.id.btnBack)
    }

    //initialize clicks
    private fun clicks(){
        //handle when use click back button
        btnBack?.setOnClickListener { onBackPressed() }
    }

    override fun onMapReady(googleMap: GoogleMap?) {


        if(latLng != ""){
            // For example, "9.03,38.74" splits into 9.03 and 38.74. At least two comma-separated
            // parts are needed, and any extra parts are ignored.
            val (firstParam, secondParam) = latLng!!.split(",".toRegex()).toTypedArray()
            val dlat = firstParam.toDouble()
            val d1lng = secondParam.toDouble()
            val placeLatLng = LatLng(dlat, d1lng)
            googleMap!!.addMarker(MarkerOptions().position(placeLatLng).title("Marker in Sydney"))
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(placeLatLng))
            // moveCamera centres on the marker at once, and the animation then zooms in to
            // street-level zoom 15.
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(15.0f))

        }

    }
}
