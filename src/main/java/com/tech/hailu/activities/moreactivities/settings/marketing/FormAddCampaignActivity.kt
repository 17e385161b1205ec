/*
 * An Android screen that collects campaign settings (a budget, up to five keywords, target
 * countries or a picked place with a radius, and a linked item) and passes them as JSON to
 * HPaymentActivity. The "for" intent extra picks the campaign kind, which sets linkType, the title
 * and the labels in the item picker. The linked item's id is kept in companion-object fields that
 * onResume reads, so that state outlives this instance. Keywords and countries are kept in two
 * lists shown through AdapterAddCampaignKeyword, whose delete callback comes back here. Pressing
 * the add button fills postObj and starts the payment screen.
 */
package com.tech.hailu.activities.moreactivities.settings.marketing

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.activities.moreactivities.settings.stripe.HPaymentActivity
import com.tech.hailu.adapters.AdapterAddCampaignKeyword
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage

import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.activities.moreactivities.settings.marketing.existingItems.ExistingItemsActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.activities.watchlist.NewBroadcastActivity

import kotlinx.android.synthetic.main.activity_form_add_campaign.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements AdapterAddCampaignKeyword.click so that the chip adapters can report deletions
 * through delete().
 */
class FormAddCampaignActivity : AppCompatActivity(), AdapterAddCampaignKeyword.click {
    /**
     * Stays empty unless setHeading finds one of its four words in formOf, and is sent as
     * "linkedtype".
     */
    var linkType: String? = ""
    /**
     * Kept across presses of the add button; put replaces a value under the same key, so each
     * press rewrites the earlier values.
     */
    var postObj = JSONObject()
    /**
     * Comes from the "for" extra; setHeading dereferences it with !! during init, so the intent
     * must carry that extra.
     */
    var formOf: String? = ""
    var keywordsList: ArrayList<String>? = ArrayList()
    var countryList: ArrayList<String>? = ArrayList()
    /**
     * Both adapters are created only when their list reaches one entry; later additions just
     * notify the existing adapter.
     */
    lateinit var countryAdapter: AdapterAddCampaignKeyword
    lateinit var keywordsAdapter: AdapterAddCampaignKeyword
    var placeAddress: LatLng? = null

    /**
     * Static state shared by every instance of this screen; a non-null idOfNewCompaign means an
     * item is linked to the campaign.
     */
    companion object {
        var idOfNewCompaign: Int? = null
        var isUpdate: Boolean? = false
        var offerId: Int? = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form_add_campaign)
        init()
    }

    private fun init() {
        clicks()
        changelistener()
        getDataFromIntent()
        setHeading()
    }

    override fun onResume() {
        super.onResume()
        // A linked id swaps the "add campaign of" box for the selected-item card each time the
        // screen comes back to the front.
        if (idOfNewCompaign != null) {
            liSelectedItem?.show()
            liAddCompainOf?.hide()
            setSelectedItemView()
        }
        // When isUpdate is set, both flags are reset before finishing, so the next time the form
        // opens it starts unlinked.
        if (isUpdate!!) {
            isUpdate = false
            idOfNewCompaign = null
            finish()
        }
    }

    private fun setSelectedItemView() {
        // Matching uses contains and the first match wins, in the order listing, broadcast,
        // quotation; any other kind leaves the card unchanged.
        if (formOf!!.contains("listing")) {
            ivSelectedImage?.setImageResource(R.drawable.ic_productinfo_fab)
            ivSelectedText?.text = "Listing Selected"
        } else if (formOf!!.contains("broadcast")) {
            ivSelectedImage?.setImageResource(R.drawable.broadcasts)
            ivSelectedText?.text = "Broadcast Selected"
        } else if (formOf!!.contains("quotation")) {
            ivSelectedImage?.setImageResource(R.drawable.ic_public_quotation_round)
            ivSelectedText?.text = "Quotation Selected"
        }
    }

    private fun changelistener() {
        etAmount.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length == 0) {
                    tvImp?.text = "0"
                    tvClick?.text = "0"
                } else {
                    // Estimated impressions and clicks for the entered amount
                    val value = s.toString().toDoubleOrNull() ?: 0.0
                    // Estimates are linear and truncated: an amount of 2.5 gives 50 impressions
                    // and 25 clicks; text that does not parse, such as ".", gives 0 for both.
                    tvImp?.text = (20 * value).toInt().toString()
                    tvClick?.text = (10 * value).toInt().toString()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
        spLocationBy.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                // Position 0 of the spinner means country targeting; every other position means
                // targeting by coordinates.
                if (position == 0) {
                    countrySelected()
                } else {
                    coordinatesSelected()
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {}
        }
    }

    private fun coordinatesSelected() {
        targetCountry?.hide()
        country?.hide()
        amount?.show()
        radious?.show()
        coordinates?.show()
    }

    private fun countrySelected() {
        // The chip row appears only when countries were already added, while the country input is
        // always shown in this mode.
        if (countryList!!.size > 0) targetCountry?.show()
        country?.show()
        amount?.show()
        radious?.hide()
        coordinates?.hide()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Unlinks the selected item when leaving, so a later form does not inherit it.
        idOfNewCompaign = null
    }

    private fun openGoogleIntent() {
        startActivityForResult(Intent(this, CurrentLocationActivity::class.java), Constants.REQUEST_CODE_LOCATION)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code and non-null data are checked, not the result code.
        if (requestCode == Constants.REQUEST_CODE_LOCATION && data != null) {
            val place: Place = data.getParcelableExtra(Constants.LOCATION)
            val address = place.name
            // The coordinates are kept for the submit step; the field only shows the place name.
            placeAddress = place.latLng
            etCoordinates?.setText(address)
        }
    }

    private fun clicks() {
        ib_back?.setOnClickListener {
            onBackPressed()
        }
        etCoordinates?.setOnClickListener {
            openGoogleIntent()
        }
        // Clearing the shared id also means that "linked" is left out of the next request.
        selectedDelete?.setOnClickListener {
            liSelectedItem?.hide()
            liAddCompainOf?.show()
            idOfNewCompaign = null
        }
        KeywordsAdd.setEndIconOnClickListener {
            // Caps the list at five entries. A press with empty text adds nothing but still runs
            // the adapter step: with zero entries, setKeywordsAdapter hides the row.
            if (keywordsList!!.size < 5) {
                if (!etKeywords?.text.isNullOrEmpty()) {
                    keywordsList!!.add(etKeywords?.text.toString())
                    etKeywords?.text!!.clear()
                }
                // Example: the first keyword makes size 1, so the adapter is created; the second
                // makes size 2, so the existing adapter is notified. After deletes empty the list,
                // the next add rebuilds it.
                if (keywordsList!!.size <= 1) {
                    setKeywordsAdapter()
                } else {
                    keywordsAdapter.notifyDataSetChanged()
                }
            } else {
                showSuccessMessage(this@FormAddCampaignActivity, getString(R.string.you_can_only_select_five_keyword))
            }
        }
        country.setEndIconOnClickListener {
            // Mirrors the keyword handler for countries, with the same cap of five and the same
            // message string.
            if (countryList!!.size < 5) {
                if (!etCountry?.text.isNullOrEmpty()) {
                    countryList!!.add(etCountry?.text.toString())
                    etCountry?.text!!.clear()
                }
                if (countryList!!.size <= 1) {
                    setcountryAdapter()
                } else {
                    countryAdapter.notifyDataSetChanged()
                }
            } else {
                showSuccessMessage(this@FormAddCampaignActivity, getString(R.string.you_can_only_select_five_keyword))
            }
        }
        liAddCompainOf?.setOnClickListener { _ ->
            val bottomSheetDialog = Dialog(this@FormAddCampaignActivity)
            bottomSheetDialog.setContentView(R.layout.layout_select_compaign)
            bottomSheetDialog.setCancelable(true)
            val tvChooseExisting = bottomSheetDialog.findViewById<TextView>(R.id.tvChooseExisting)
            val tvAddNew = bottomSheetDialog.findViewById<TextView>(R.id.tvAddNew)
            val liAddNew = bottomSheetDialog.findViewById<LinearLayout>(R.id.liAddNew)
            val liChooseExisting = bottomSheetDialog.findViewById<LinearLayout>(R.id.liChooseExisting)
            if (formOf!!.contains("listing")) {
                tvAddNew?.text = "Add New Listing"
                tvChooseExisting?.text = "Choose From Existing"
            } else if (formOf!!.contains("broadcast")) {
                tvAddNew?.text = "Add New Broadcast"
                tvChooseExisting?.text = "Choose From Existing"
            } else if (formOf!!.contains("quotation")) {
                tvAddNew?.text = "Add New Quotation"
                tvChooseExisting?.text = "Choose From Existing"
            }
            // Creation screens receive "isSettings"; quotations also get "extra" set to
            // "quotation".
            liAddNew?.setOnClickListener {
                if (formOf!!.contains("listing")) {
                    val intent = Intent(this@FormAddCampaignActivity, AddProductServicesActivity::class.java)
                    intent.putExtra("isSettings", true)
                    startActivity(intent)
                    bottomSheetDialog.dismiss()
                } else if (formOf!!.contains("broadcast")) {
                    val intent = Intent(this@FormAddCampaignActivity, NewBroadcastActivity::class.java)
                    intent.putExtra("isSettings", true)
                    startActivity(intent)
                    bottomSheetDialog.dismiss()
                } else if (formOf!!.contains("quotation")) {
                    val intent = Intent(this@FormAddCampaignActivity, CreateNewQuotationsActivity::class.java)
                    intent.putExtra("extra", "quotation")
                    intent.putExtra("isSettings", true)
                    startActivity(intent)
                    bottomSheetDialog.dismiss()
                }
            }
            // Only the listing branch passes "itemOf"; the others go through ActivityNavigator.
            liChooseExisting?.setOnClickListener {
                if (formOf!!.contains("listing")) {
                    val intent = Intent(this@FormAddCampaignActivity, ExistingItemsActivity::class.java)
                    intent.putExtra("itemOf", "Listing")
                    startActivity(intent)
                } else if (formOf!!.contains("broadcast")) {
                    ActivityNavigator(this@FormAddCampaignActivity, NewBroadcastActivity::class.java)
                } else if (formOf!!.contains("quotation")) {
                    ActivityNavigator(this@FormAddCampaignActivity, CreateNewQuotationsActivity::class.java, "quotation")
                }
                bottomSheetDialog.dismiss()
            }
            // The size is set after setContentView so that the dialog spans the full width.
            bottomSheetDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            bottomSheetDialog.show()
        }
        liAddCompaign?.setOnClickListener {
            // An empty or unreadable amount is refused instead of being sent to payment.
            val amountValue = etAmount?.text.toString().toDoubleOrNull()
            if (amountValue == null) {
                showErrorMessage(this@FormAddCampaignActivity, getString(R.string.amount_empty))
                return@setOnClickListener
            }
            // The spinner position decides the "location_target" value, matching the split used in
            // changelistener.
            if (spLocationBy?.selectedItemPosition == 0) {
                postObj.put("location_target", "country")
            } else {
                postObj.put("location_target", "latlng")
            }
            // JSONArray copies the current list contents, so later edits to the lists do not
            // change this payload.
            val country: JSONArray = JSONArray(countryList)
            val keywords = JSONArray(keywordsList)
            // Amount is sent in cents
            postObj.put("amount", Math.round(amountValue * 100).toString())
            postObj.put("country", country)
            postObj.put("currency", "USD")
            postObj.put("keywords", keywords)
            // With no place picked, 0 is sent, whatever targeting mode is selected; the longitude
            // key is spelled as the receiver reads it.
            if (placeAddress != null) {
                postObj.put("latitude", placeAddress!!.latitude)
            } else {
                postObj.put("latitude", 0)
            }
            if (placeAddress != null) {
                postObj.put("longitutde", placeAddress!!.longitude)
            } else {
                postObj.put("longitutde", 0)
            }
            // In org.json, putting a null value removes the key, so "linked" or "offer_id" are
            // absent when those fields are null.
            postObj.put("linked", idOfNewCompaign)
            postObj.put("linkedtype", linkType)
            postObj.put("offer_id", offerId)
            // The radius is sent as raw text, empty if nothing was typed, and in country mode as
            // well.
            postObj.put("radius", etRadius?.text.toString())
            val intent = Intent(this, HPaymentActivity::class.java)
            // The payload travels as a string, and paymentFor tells the payment screen what is
            // being paid for.
            intent.putExtra(Constants.jsonObj, postObj.toString())
            intent.putExtra(Constants.paymentFor, "Compaign")
            startActivity(intent)
        }
    }

    private fun setcountryAdapter() {
        // Builds a fresh adapter and horizontal layout each time; it is reached when the list size
        // is at most 1.
        if (countryList!!.size > 0) {
            targetCountry?.show()
            countryAdapter = AdapterAddCampaignKeyword(this, countryList, this, false, true)
            val horizontalLayoutManagaer = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            rvCountry?.layoutManager = horizontalLayoutManagaer
            rvCountry?.adapter = countryAdapter
        } else {
            targetCountry?.hide()
        }
    }

    private fun setKeywordsAdapter() {
        if (keywordsList!!.size > 0) {
            liKeywords?.show()
            keywordsAdapter = AdapterAddCampaignKeyword(this, keywordsList, this, true, true)
            val horizontalLayoutManagaer = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            rvKeywords?.layoutManager = horizontalLayoutManagaer
            rvKeywords?.adapter = keywordsAdapter
        } else {
            liKeywords?.hide()
        }
    }

    /**
     * Resets the picker box to visible first; a network campaign hides it, because there is no
     * item to link.
     */
    private fun setHeading() {
        liAddCompainOf?.show()
        if (formOf!!.contains("listing")) {
            linkType = "Listing"
            tvActivityTitle?.text = "Add Listing Campaign"
        } else if (formOf!!.contains("broadcast")) {
            linkType = "Broadcast"
            tvActivityTitle?.text = "Add Broadcast Campaign"
        } else if (formOf!!.contains("quotation")) {
            linkType = "Quotation"
            tvActivityTitle?.text = "Add Quotation Campaign"
        } else if (formOf!!.contains("network")) {
            linkType = "Network"
            tvActivityTitle?.text = "Add Network Campaign"
            liAddCompainOf?.hide()
        }
    }

    private fun getDataFromIntent() {
        // getStringExtra returns null when the extra is missing.
        formOf = intent.getStringExtra("for")
    }

    /**
     * The keyword flag chooses which list to edit; position indexes that list directly.
     */
    override fun delete(position: Int, keyword: Boolean) {
        if (keyword) {
            keywordsList?.removeAt(position)
            // The adapter is notified only while entries remain; an empty list hides its section,
            // and the next add rebuilds the adapter at size 1.
            if (keywordsList!!.size > 0) {
                keywordsAdapter.notifyDataSetChanged()
            } else {
                liKeywords?.hide()
            }
        } else {
            countryList?.removeAt(position)
            if (countryList!!.size > 0) {
                countryAdapter.notifyDataSetChanged()
            } else {
                targetCountry?.hide()
            }
        }
    }
}
