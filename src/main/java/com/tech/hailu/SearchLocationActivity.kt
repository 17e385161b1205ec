/*
 * Shows a Baidu map centred on the device's position and lets the user search for places near it.
 * onCreate starts the SDK and builds the map. It also starts a location client whose listener
 * recentres the map, marks the fix, stores it in currentAddress and then stops the client. The
 * search button runs a nearby keyword search around that stored point, and the search listener
 * clears the map and redraws the user marker, a circle of the search radius and one marker per
 * place found. The lifecycle methods pass their events on to the map view and release the location
 * client and the search object.
 */
package com.tech.hailu

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.poi.PoiSortType
import com.tech.hailu.R

class SearchLocationActivity : AppCompatActivity() {
    //定位客户端对象
    var mLocationClient: LocationClient? = null
    /**
     * Created along with the activity, before the client exists. As an inner class instance it
     * reads and writes this activity's map, client and currentAddress. The same object is
     * registered in onCreate and unregistered in onDestroy.
     */
    var myListener: BDLocationListener = MyLocationListener()

    //地图控件
    private var mMapView: MapView? = null

    /**
     * Stays null until the first accepted fix. The search button checks it before building a
     * query, and it is both the search centre and the centre of the drawn circle.
     */
    private var currentAddress: LatLng? = null
    /**
     * The nearby search and the drawn circle share this value, so the circle shows exactly the
     * area searched; both take it in metres.
     */
    private val radius = 500
    private var mPoiSearch: PoiSearch? = null
    private var et_text: EditText? = null

    private var mBaiduMap: BaiduMap? = null
    /**
     * Adds two overlays without clearing first: a person marker at center and a filled circle with
     * a 2-wide outline. Its only caller clears the map just before, so repeated searches do not
     * stack circles.
     */
    fun showNearbyArea(center: LatLng?, radius: Int) {
        val bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_person)
        val overlayOptions = MarkerOptions().position(center).icon(bitmap)
        mBaiduMap!!.addOverlay(overlayOptions)

        val circle = CircleOptions()
            .fillColor(Int.MIN_VALUE)
            .center(center)
            .stroke(Stroke(2, -0x10000))
            .radius(radius)
        mBaiduMap!!.addOverlay(circle)
    }

    /**
     * @ClassName MyLocationListener
     * @Description 实现定位回调
     *
     */
    inner class MyLocationListener : BDLocationListener {
        /**
         * Called once per scan span (1000 ms, set in initLocation) while the client runs. An
         * accepted fix stops the client, so the marker and currentAddress are set once per start.
         * Without that stop, a new marker would be added every second.
         */
        override fun onReceiveLocation(location: BDLocation) {

            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
            val errorCode = location.locType
            // This code returns before the success/failure log and without stopping the client, so
            // requests keep repeating.
            if (errorCode == 167) {
                Log.e(
                    "tag",
                    "The server positioning failed, please check whether the permission to obtain location information is disabled, and try to request positioning again"
                )
                return
            }
            // Only codes 61, 161 and 66 go on to recentre the map and add a marker; any other
            // code is logged as a failure and the client keeps requesting.
            Log.e(
                "tag",
                if (errorCode == 61 || errorCode == 161 || errorCode == 66) "Successful positioning, city=" + location.city else "Locating failed, error type=" + location.locType
            )
            if (errorCode != 61 && errorCode != 161 && errorCode != 66) {
                return
            }
            //创建MapStatus.Builder对象
            val builder = MapStatus.Builder()
            builder.target(LatLng(location.latitude, location.longitude))
            // The camera is moved first, and the marker is then drawn at the same coordinates.
            mBaiduMap!!.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
            //构造MarkerOptions
            val latLng = LatLng(location.latitude, location.longitude)
            val bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_person)
            val option = MarkerOptions()
                .position(latLng)
                .icon(bitmap)
            //添加Marker到地图
            mBaiduMap!!.addOverlay(option)
            //停止定位
            mLocationClient!!.stop()
            //记录定位的位置
            currentAddress = LatLng(location.latitude, location.longitude)
        }

        fun onConnectHotSpotMessage(bssid: String?, hotSpotState: Int) {}
    }

    /**
     * 初始化定位参数配置
     */
    private fun initLocation() {
        // mLocationClient must already be built, since the last step dereferences it. onCreate
        // calls this between constructing and starting the client, so these options apply from the
        // first request.
        val option = LocationClientOption()
        // 可选，设置定位模式，LocationMode.Hight_Accuracy：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        // 可选，设置返回经纬度坐标类型，bd09ll：百度经纬度坐标
        option.setCoorType("bd09ll")
        // 可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(1000)
        // 可选，设置是否需要地址信息
        option.setIsNeedAddress(true)
        // 可选，设置是否使用gps
        option.setOpenGps(true)
        // 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true)
        // 可选，设置是否需要位置语义化结果
        option.setIsNeedLocationDescribe(true)
        // 可选，设置是否需要POI结果
        option.setIsNeedLocationPoiList(true)
        // 可选，设置是否在stop的时候杀死定位进程
        option.setIgnoreKillProcess(false)
        option.SetIgnoreCacheException(false)
        // 可选，是否需要过滤GPS仿真结果
        option.setEnableSimulateGps(false)
        mLocationClient!!.setLocOption(option)
    }

    /**
     * 生命周期
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The SDK is initialised before setContentView because the inflated layout contains the
        // MapView. The listener is registered and the options set before start(), so the first fix
        // is delivered.
        super.onCreate(savedInstanceState)
        //要使用百度地图，请先启动BaiduMapSDK
        SDKInitializer.initialize(applicationContext)
        //给当前页面设置布局
        setContentView(R.layout.activity_main2)
        //初始化地图控件
        mMapView = findViewById(R.id.map)
        //实例化地图
        mBaiduMap = mMapView!!.map

        //1.定义定位发起对象
        mLocationClient = LocationClient(applicationContext)
        //2.注册定位监听
        mLocationClient!!.registerLocationListener(myListener)
        //初始化定位参数
        initLocation()
        //3.调用定位
        mLocationClient!!.start()
        et_text = findViewById(R.id.et_text)
        //搜索按钮
        findViewById<Button>(R.id.bt_nutton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val imm = this@SearchLocationActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                // Hides the keyboard from whichever view has focus so the results on the map are
                // visible.
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
                if (currentAddress == null) {
                    Toast.makeText(this@SearchLocationActivity, "Location not available yet", Toast.LENGTH_SHORT).show()
                    return
                }
                val nearbySearchOption = PoiNearbySearchOption()
                // Only the first page is requested: at most 10 places, nearest first, within
                // radius of the stored fix, matching the typed keyword.
                val searchOption = nearbySearchOption
                    .keyword(et_text!!.text.toString())
                    .sortType(PoiSortType.distance_from_near_to_far)
                    .location(currentAddress)
                    .radius(radius)
                    .pageCapacity(10)
                // mPoiSearch is assigned later in onCreate, but a click can only arrive after
                // onCreate returns, so it is set by then. Results come back asynchronously to the
                // listener below.
                mPoiSearch!!.searchNearby(searchOption)
            }
        })
        mPoiSearch = PoiSearch.newInstance()

        //设置poi检索监听者
        mPoiSearch!!.setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {
            override fun onGetPoiResult(poiResult: PoiResult) {
                // Only this code gets a message. Any error other than this and NO_ERROR falls
                // through with no message and leaves the map unchanged.
                if (poiResult.error === SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    Toast.makeText(
                        this@SearchLocationActivity,
                        "No results found", Toast.LENGTH_LONG
                    ).show()
                    return
                }
                if (poiResult.error === SearchResult.ERRORNO.NO_ERROR) {
                    // clear() also removes the marker added in onReceiveLocation, so
                    // showNearbyArea redraws the person marker and adds the search circle; each
                    // place found gets a marker of its own.
                    mBaiduMap!!.clear()
                    showNearbyArea(currentAddress, radius)
                    // If allPoi is null, the safe call skips drawing, and only the person marker
                    // and circle remain.
                    poiResult.allPoi?.forEach { mBaiduMap!!.addOverlay(MarkerOptions().position(it.location).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place))) }
                }
            }

            // On success it shows the place's name and address as a short toast and logs its
            // detail URL. Any error gives a single generic toast.
            override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult) {
                if (poiDetailResult.error !== SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(this@SearchLocationActivity, "Sorry, no results found", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(
                        this@SearchLocationActivity,
                        poiDetailResult.name + ": " + poiDetailResult.address, Toast.LENGTH_SHORT
                    ).show()
                    Log.e("tag", "Detailed page address=" + poiDetailResult.detailUrl)
                }
            }
        })
    }

    /**
     * Stops map rendering, then unregisters the listener and stops the client. The ?. calls skip a
     * client or search object that was never built, while the map view is assumed to exist.
     */
    override fun onDestroy() {
        super.onDestroy()
        mMapView!!.onDestroy()
        mLocationClient?.unRegisterLocationListener(myListener)
        mLocationClient?.stop()
        mPoiSearch?.destroy()
    }

    override fun onResume() {
        super.onResume()
        // Passes the activity's resume on to the MapView, which the Baidu map expects to receive
        // from its host.
        mMapView!!.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Passes pause on to the MapView so it stops with the activity.
        mMapView!!.onPause()
    }

}
