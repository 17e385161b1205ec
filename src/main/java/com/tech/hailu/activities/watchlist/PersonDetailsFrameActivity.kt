/*
 * Shows one user's quotations, broadcasts or products/services inside a single frame, chosen from
 * a JSON string passed in the "dataStringObj" extra. onCreate runs the steps in a fixed order:
 * views are bound first because setTopBar and clicks dereference them with !!, and getIntentData
 * must run before the title-based steps. createObject has to precede clicks, which compares the
 * page's userId with the logged-in id to decide whether the add icon is shown. The same title test
 * picks both the fragment and the screen the add icon opens, so the two stay consistent.
 */
package com.tech.hailu.activities.watchlist

import android.os.Bundle
import android.util.Log
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.tech.hailu.R
import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.fragments.Listing.listingforms.UserProdnServicesFragment
import com.tech.hailu.fragments.quotationsfragments.UserPublicQuotationsFragment
import com.tech.hailu.fragments.watchlistFragment.BroadcastsFragment
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.getIntFromLoginPref

import org.json.JSONObject

class PersonDetailsFrameActivity : BaseActivity() {
    var tv_headerTxt: TextView? = null
    var ib_back: ImageButton? = null
    var pageTitle: String? = null
    /**
     * Parsed form of the extra; the fields below are copied out of it once in getIntentData.
     */
    var dataObj: JSONObject? = null
    var userEmail: String? = null
    var secUserId: Int? = null
    var userId: Int? = null
    /**
     * Id of the logged-in user, compared against userId to decide if this page belongs to the
     * viewer.
     */
    var myUserId: Int? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_details_frame)
        bindViews()
        getIntentData()
        createObject()
        setTopBar()
        clicks()
        openFragment()
    }

    private fun createObject() {
        // Read from the login preferences under the key "myuserid" rather than from the intent.
        myUserId =
            this@PersonDetailsFrameActivity.getIntFromLoginPref(this@PersonDetailsFrameActivity, "myuserid")
        Log.d("myUserId is", "my id" + myUserId)
    }

    /**
     * Matches with contains, checking "Quotations" before "Broadcasts", so "Public Quotations"
     * opens UserPublicQuotationsFragment while "Market" or any other title falls through to
     * UserProdnServicesFragment. replace clears whatever fragment already sits in frame_person.
     */
    private fun openFragment() {
        if (pageTitle!!.contains("Quotations")) {
            val bundle = Bundle()
            bundle.putString("userEmail", userEmail)
            bundle.putInt("secUserId", secUserId!!)
            Log.d("inResponseuserId2", secUserId.toString())
            val userPublicQuotationsFragment = UserPublicQuotationsFragment()
            userPublicQuotationsFragment.arguments = bundle
            val fragmentManager: FragmentManager = supportFragmentManager
            val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.frame_person, userPublicQuotationsFragment)
            fragmentTransaction.commit()
        } else if (pageTitle!!.contains("Broadcasts")) {
            val bundle = Bundle()
            // The broadcasts fragment receives userId in place of userEmail; the other two
            // branches pass userEmail.
            bundle.putInt("secUserId", secUserId!!)
            bundle.putInt("userId", userId!!)
            Log.d("inResponseuserId2", secUserId.toString())
            val broadcastsFragment = BroadcastsFragment()
            broadcastsFragment.arguments = bundle
            val fragmentManager: FragmentManager = supportFragmentManager
            val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.frame_person, broadcastsFragment)
            fragmentTransaction.commit()
        } else {
            val bundle = Bundle()
            bundle.putString("userEmail", userEmail)
            bundle.putInt("secUserId", secUserId!!)
            Log.d("inResponseuserId2", secUserId.toString())
            val userProdnServicesFragment = UserProdnServicesFragment()
            userProdnServicesFragment.arguments = bundle
            val fragmentManager: FragmentManager = supportFragmentManager
            val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.frame_person, userProdnServicesFragment)
            fragmentTransaction.commit()
        }
    }

    private fun clicks() {
        ib_back!!.setOnClickListener {
            onBackPressed()

        }
        // Ints are compared by value here, so the add icon is shown only when the intent's userId
        // equals the stored login id.
        if (userId != myUserId) {
            findViewById<ImageView>(R.id.ivAdd)?.hide()
        } else {
            findViewById<ImageView>(R.id.ivAdd)?.show()

        }
        findViewById<ImageView>(R.id.ivAdd)?.setOnClickListener {
            // Uses the same contains checks and order as openFragment, so the add action always
            // matches the list on screen.
            if (pageTitle!!.contains("Quotations")) {
                ActivityNavigator(
                    this@PersonDetailsFrameActivity,
                    CreateNewQuotationsActivity::class.java,
                    "quotation"
                )
            } else if (pageTitle!!.contains("Broadcasts")) {
                ActivityNavigator(
                    this@PersonDetailsFrameActivity,
                    NewBroadcastActivity::class.java
                )
            } else {
                ActivityNavigator(
                    this@PersonDetailsFrameActivity,
                    AddProductServicesActivity::class.java
                )
            }
        }
    }
    private fun setTopBar() {
        // Exact equality here, unlike the contains checks elsewhere: a title such as "My
        // Quotations" still opens the quotations fragment but leaves the header text at its layout
        // default.
        if (pageTitle == "Public Quotations") {
            tv_headerTxt!!.text = resources.getString(R.string.public_quotations)

        } else if (pageTitle == "Market") {
            tv_headerTxt!!.text = resources.getString(R.string.market)

        } else if (pageTitle == "Broadcasts") {
            tv_headerTxt!!.text = resources.getString(R.string.broadcasts)

        }
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))

    }

    private fun bindViews() {
        tv_headerTxt = findViewById(R.id.tv_person_details_header)
        ib_back = findViewById(R.id.ib_person_details_back)
    }

    private fun getIntentData() {
        // Throws if the extra is missing or is not valid JSON, and getString/getInt throw
        // JSONException when a key is absent, so every caller must supply title, userEmail,
        // secUserId and userId.
        dataObj = JSONObject(intent.getStringExtra("dataStringObj")!!)
        pageTitle = dataObj!!.getString("title")
        userEmail = dataObj!!.getString("userEmail")
        secUserId = dataObj!!.getInt("secUserId")
        userId = dataObj!!.getInt("userId")
        Log.d("userid", "userid" + "" + userId)
        Log.d("secUserId", "secUserId" + "" + secUserId)
    }
}
