/*
 * Asks for location permission, then takes the newest last-known fix from the enabled providers or
 * waits for one update. It reverse-geocodes that fix into up to ten places for
 * CurrentLocationAdapter. Text typed in the search box is geocoded by name instead. Geocoding runs
 * on a plain thread and the adapter is replaced on the UI thread; tapping a row returns its Place.
 */
package com.tech.hailu.activities.moreactivities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.PlaceLikelihood
import com.tech.hailu.R
import com.tech.hailu.adapters.CurrentLocationAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants

/**
 * Lists the places around the device's location, or those matching the typed search, and returns
 * the tapped one as a Place under Constants.LOCATION.
 */
class CurrentLocationActivity : BaseActivity(), Communicator.IRunTimePermissions, Communicator.IPlaceClick {
    private var rvLocations: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_current_location)
        rvLocations = findViewById(R.id.rvLocations)
        rvLocations!!.layoutManager = LinearLayoutManager(this)
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener { finish() }
        // Any editor action, not only the search key, runs a name search, and returning true
        // consumes the event.
        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener { v, _, _ ->
            loadPlaces(null, v.text.toString())
            true
        }
        getPermission(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), this, Constants.LOCATION)
    }

    @SuppressLint("MissingPermission")
    override fun permissionGranted(callerName: String) {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = manager.getProviders(true)
        // Picks the fix with the largest time, so a network fix 2 s old beats a GPS fix 10 s old.
        val last = providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        // With no cached fix, one update is requested from the first enabled provider. If none is
        // enabled, nothing loads and the list stays empty.
        if (last != null) loadPlaces(last, null)
        else if (providers.isNotEmpty()) manager.requestSingleUpdate(providers[0], { loadPlaces(it, null) }, mainLooper)
    }

    private fun loadPlaces(here: Location?, query: String?) = Thread {
        val geocoder = Geocoder(this)
        // Geocoder calls block, which is why they run on the thread. Any failure, such as no
        // network, becomes an empty list.
        val addresses = runCatching {
            if (query != null) geocoder.getFromLocationName(query, 10) else geocoder.getFromLocation(here!!.latitude, here.longitude, 10)
        }.getOrNull().orEmpty()
        var places = addresses.map { a ->
            PlaceLikelihood(Place(null, a.featureName ?: a.getAddressLine(0), a.getAddressLine(0), LatLng(a.latitude, a.longitude)))
        }
        // When geocoding finds nothing near a fix, one entry with the raw coordinates, such as
        // "12.5, 40.25", is shown instead. An empty search result shows an empty list.
        if (places.isEmpty() && here != null) {
            places = listOf(PlaceLikelihood(Place(null, "Current location", "${here.latitude}, ${here.longitude}", LatLng(here.latitude, here.longitude))))
        }
        runOnUiThread { rvLocations!!.adapter = CurrentLocationAdapter(places, this, this) }
    }.start()

    override fun onPlaceClicked(place: Place) {
        setResult(Activity.RESULT_OK, Intent().putExtra(Constants.LOCATION, place))
        finish()
    }
}
