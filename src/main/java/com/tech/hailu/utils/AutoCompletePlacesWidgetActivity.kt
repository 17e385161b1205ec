/*
 * Lets the user search for a place and returns its name and address to the activity that started
 * this one. onCreate initializes the Places SDK, then asks for fine location permission through
 * BaseActivity. Once permission is granted, a fullscreen autocomplete search opens.
 * onActivityResult hands back the picked place with RESULT_OK, or simply finishes on cancel or
 * error. A fragment-based listener path builds its own result with different keys.
 */
package com.tech.hailu.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator

import java.util.Locale

class AutoCompletePlacesWidgetActivity  : BaseActivity(), Communicator.IRunTimePermissions {
    private var aContext: Context? = null
    private var activity: Activity? = null

    private var placesClient: PlacesClient? = null
    /**
     * Ties the launched search to the check in onActivityResult; results with other request codes
     * fall through both branches.
     */
    private  val AUTOCOMPLETE_REQUEST_CODE = 1

    override fun permissionGranted(
        callerName: String
    ) {
        // The search opens only after the grant; callerName is not checked.
        openPlaceAutoCompleteIntent();
    }

    override fun permissionDenied(
        callerName: String
    ) {
        super.permissionDenied(callerName);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        // Places must be initialized before a grant can launch the autocomplete intent, so this
        // runs before checkPermissions.
        initializeGooglePlaces();
        checkPermissions();
    }

    fun initializeGooglePlaces(){
        // The SDK state is process-wide, so a second instance of this activity skips
        // initialization.
        if (!Places.isInitialized()) {
            Places.initialize(this, getString(R.string.google_api_key), Locale.US);
        }
    }

    private fun checkPermissions(){
        getPermission(
            this@AutoCompletePlacesWidgetActivity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            this, Constants.LOCATION);
    }

    private fun openPlaceAutoCompleteIntent() {
        // Define the fields you want to retrieve
        val fields = listOf(
            com.google.android.libraries.places.api.model.Place.Field.ID,
            com.google.android.libraries.places.api.model.Place.Field.NAME,
            com.google.android.libraries.places.api.model.Place.Field.ADDRESS,
            com.google.android.libraries.places.api.model.Place.Field.LAT_LNG
        )

        val intent = Autocomplete.IntentBuilder(
            AutocompleteActivityMode.FULLSCREEN, fields
        )
            .setCountry("PK")
            .build(this)

        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
    }

    private fun setupAutocompleteSupportFragment() {
        val autocompleteFragment = supportFragmentManager.findFragmentById(
            R.id.autocomplete_fragment) as AutocompleteSupportFragment

        // Only ID and NAME are requested, so the address the listener reads is not among the
        // fetched fields.
        autocompleteFragment.setPlaceFields(listOf(com.google.android.libraries.places.api.model.Place.Field.ID, com.google.android.libraries.places.api.model.Place.Field.NAME))

        autocompleteFragment.setOnPlaceSelectedListener(getPlaceSelectionListener())
    }

    private fun getPlaceSelectionListener(): PlaceSelectionListener {
        return object :
            PlaceSelectionListener {
            override fun onPlaceSelected(place: com.google.android.libraries.places.api.model.Place) {
                val i = Intent()
                i.putExtra("place_name",
                    place.name.toString()
                )
                i.putExtra("place_address",
                    place.address.toString()
                )


                // The result keys here are place_name and place_address with result code 1, unlike
                // the place and address keys sent with RESULT_OK from onActivityResult.
                setResult(1, i)
                finish()
            }

            override fun onError(status: Status) {
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed search closes the activity with no result set.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK return is taken to always carry data, so a null intent would throw here.
            val place = com.google.android.libraries.places.widget.Autocomplete.getPlaceFromIntent(data!!)
            val locationName = place.name
            val locationAddress = place.address

            val returnIntent = Intent()
            returnIntent.putExtra("place", locationName)
            returnIntent.putExtra("address", locationAddress)
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        } else if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            finish()
        }
    }

}
