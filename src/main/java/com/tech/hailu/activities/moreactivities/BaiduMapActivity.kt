/*
 * Shows a satellite map that centres on the device's location and lets the user pick a point to
 * return to the caller. The location client sends fixes to onReceiveLocation. Every fix updates
 * the my-location data, but only the first fix moves the camera. Tapping empty map or a point of
 * interest packs an MDBaiduMape under Constants.LOCATION with code REQUEST_CODE_LOCATION and
 * closes the screen. Each lifecycle callback looks up the MapView again to forward resume, pause
 * and destroy to it.
 */
package com.tech.hailu.activities.moreactivities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatusUpdate
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.tech.hailu.R
import com.tech.hailu.models.MDBaiduMape
import com.tech.hailu.utils.Constants

class BaiduMapActivity : AppCompatActivity(), BDLocationListener, BaiduMap.OnMapClickListener {
    private lateinit var mBaiduMap: BaiduMap

    var mCurrentMarker: BitmapDescriptor? = null
    /**
     * Cleared after the first fix so later fixes do not re-centre the map while the user is
     * browsing.
     */
    var isFirstLoc = true
    var locationClient: LocationClient? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The SDK is initialized before setContentView inflates the MapView from the layout.
        SDKInitializer.initialize(this.applicationContext)
        setContentView(R.layout.activity_baidu_mape)
        val mMapView = findViewById<MapView>(R.id.bmapView)
        mBaiduMap = mMapView.map
        mBaiduMap.mapType = BaiduMap.MAP_TYPE_SATELLITE
        mBaiduMap.setOnMapClickListener(this)
        locationClient = LocationClient(applicationContext)
        locationClient!!.registerLocationListener(this)
        locationClient!!.start()

        val btnBack = findViewById<ImageButton>(R.id.btnBack)
        if (btnBack != null) {
            btnBack.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    onBackPressed()
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.bmapView).onResume()
    }

    override fun onPause() {
        findViewById<MapView>(R.id.bmapView).onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Location updates stop and the listener is removed before the map view is destroyed.
        locationClient?.unRegisterLocationListener(this)
        locationClient?.stop()
        findViewById<MapView>(R.id.bmapView).onDestroy()
        super.onDestroy()
    }

    //Receiving location
    override fun onReceiveLocation(location: BDLocation?) {
        if (location == null) {
            return
        }

        val locData: MyLocationData = MyLocationData.Builder()
            .accuracy(location.radius)
            .direction(100f)
            .latitude(location.latitude)
            .longitude(location.longitude)
            .build()
        mBaiduMap.setMyLocationData(locData)

        // Only the first non-null fix animates the camera, to zoom level 16 on the reported
        // coordinate.
        if (isFirstLoc) {
            isFirstLoc = false
            val ll = LatLng(location.latitude, location.longitude)
            val builder: MapStatusUpdate =
                MapStatusUpdateFactory.newLatLngZoom(ll, 16f)
            mBaiduMap.animateMapStatus(builder)

        }
    }


    override fun onMapClick(p0: LatLng?) {

        val mape = MDBaiduMape()
        // A plain map tap has no place name, so dis and city both hold the coordinate's string
        // form.
        mape.dis = p0.toString()
        mape.city = p0.toString()
        mape.latLong = p0!!
        val intent = Intent()
        intent.putExtra(Constants.LOCATION, mape)
        setResult(Constants.REQUEST_CODE_LOCATION, intent)
        finish()
    }

    override fun onMapPoiClick(p0: MapPoi?): Boolean {
        val mape = MDBaiduMape()
        // For a point of interest, its name fills both dis and city, and its position becomes
        // latLong.
        mape.dis = p0!!.name
        mape.city = p0.name
        mape.latLong = p0.position
        val intent = Intent()
        intent.putExtra(Constants.LOCATION, mape)
        setResult(Constants.REQUEST_CODE_LOCATION, intent)
        finish()
        return false
    }
}
