/*
 * Lets the user pick a place, either from live suggestion search results or from a map screen, and
 * hands it back to the caller as a parcelable location extra. Each keystroke in the keyword box
 * sends a suggestion request scoped to the city field. The search answers through
 * onGetSuggestionResult, which builds the visible rows and a matching list of location objects.
 * Tapping a row, or getting a result back from the map screen, sets the result under the same
 * request code and finishes. The suggestion search is created in onCreate, and every later call
 * relies on it being non-null.
 */
package com.tech.hailu.activities

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.BaiduMapActivity
import com.tech.hailu.models.MDBaiduMape
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

class BaiduPlaceSuggetionActivity : AppCompatActivity(), OnGetSuggestionResultListener {

    private var mEditCity: EditText? = null
    private var mKeyWordsView: AutoCompleteTextView? = null
    private var mSugListView: ListView? = null
    private var mSuggestionSearch: SuggestionSearch? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suggetion)

        // Runs before SuggestionSearch.newInstance below, so the search is only created after the
        // SDK has been initialized.
        SDKInitializer.initialize(applicationContext)
        val btnBack = findViewById<ImageButton>(R.id.btnBack)
        btnBack?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View?) {
                onBackPressed()
            }
        })

        val tvChooseOnMap = findViewById<TextView>(R.id.tvChooseOnMap)
        tvChooseOnMap?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View?) {
                val intent = Intent(this@BaiduPlaceSuggetionActivity, BaiduMapActivity::class.java)
                // The map screen's answer comes back through onActivityResult, which forwards it
                // to this activity's caller.
                startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)
            }
        })

        mSuggestionSearch = SuggestionSearch.newInstance()
        // Results of every requestSuggestion call arrive in onGetSuggestionResult on this
        // activity.
        mSuggestionSearch!!.setOnGetSuggestionResultListener(this)
        mEditCity = findViewById<View>(R.id.city) as EditText
        mSugListView = findViewById<View>(R.id.sug_list) as ListView
        
        mKeyWordsView = findViewById<View>(R.id.searchkey) as AutoCompleteTextView
        mKeyWordsView!!.setThreshold(1)
        mKeyWordsView!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
                // Clearing the box sends no request, so the list keeps showing the previous
                // results.
                if (cs.length <= 0) {
                    return
                }
                // The city is read from the city field on every keystroke, so changing it affects
                // only the requests that follow.
                mSuggestionSearch!!.requestSuggestion(SuggestionSearchOption()
                    .keyword(cs.toString()).city(mEditCity?.text.toString()))
            }

            override fun afterTextChanged(editable: Editable) {}
        })
    }

    override fun onGetSuggestionResult(suggestionResult: SuggestionResult?) {
        if (suggestionResult == null || suggestionResult.allSuggestions == null) {
            return
        }
        // The display rows and the location objects are filled in the same order, so an index in
        // one matches the same entry in the other.
        val list = ArrayList<Map<String, String?>>()
        val locationsList = ArrayList<Any>()
        for (info in suggestionResult.allSuggestions) {
            // Suggestions missing a key, district, city or coordinate point are dropped, so list
            // positions count only the kept entries.
            if (info.key != null && info.district != null && info.city != null && info.pt != null) {
                val map = HashMap<String, String?>()
                val mdBaiduMape = MDBaiduMape()
                mdBaiduMape.key = info.key
                mdBaiduMape.dis = info.district
                mdBaiduMape.city = info.city
                mdBaiduMape.latitude = info.pt.latitude
                mdBaiduMape.longitude = info.pt.longitude
                mdBaiduMape.latLong = info.pt

                map["key"] = info.key
                map["city"] = info.district
                map["dis"] = info.city

                locationsList.add(mdBaiduMape)

                list.add(map)
            }
        }
        if (list.isNotEmpty()) {
            findViewById<View>(R.id.liNoData)?.hide()
            // Each row binds the "key", "city" and "dis" map values to the three text views in the
            // same order.
            val adapter = SimpleAdapter(applicationContext, list, R.layout.item_layout,
                arrayOf("key", "city", "dis"), intArrayOf(R.id.sug_key, R.id.sug_city, R.id.sug_dis)
            )
            mSugListView!!.adapter = adapter
            adapter.notifyDataSetChanged()
            // The listener is replaced on each result so it captures this result's locationsList.
            // For example, if five suggestions arrive and two are dropped, rows 0 to 2 map to the
            // three kept entries.
            mSugListView!!.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                    val intent = Intent()
                    // Entries are stored as Any, so this cast relies on MDBaiduMape implementing
                    // Parcelable.
                    intent.putExtra(Constants.LOCATION, locationsList[position] as Parcelable)
                    // The result code is the request code, not RESULT_OK, so the caller has to
                    // compare against REQUEST_CODE_LOCATION.
                    setResult(Constants.REQUEST_CODE_LOCATION, intent)
                    finish()
                }
            })
        } else {
            // Only the no-data view is shown here, and the adapter from an earlier result stays
            // attached.
            findViewById<View>(R.id.liNoData)?.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any reply with data under this request code is forwarded whatever its result code; if
        // the extra is missing, a null location is passed on.
        if (requestCode == Constants.REQUEST_CODE_LOCATION && data != null) {
            val mdBaiduMape : MDBaiduMape? = data.getParcelableExtra(Constants.LOCATION)

            val intent = Intent()
            intent.putExtra(Constants.LOCATION, mdBaiduMape as Parcelable?)
            setResult(Constants.REQUEST_CODE_LOCATION, intent)
            finish()
        }
        // Request and result codes are joined with no separator, so for example 7 and 0 log as
        // "70".
        Log.d("requestCode", requestCode.toString() + resultCode.toString())
    }
}
