/*
 * Shows a network's rating summary and its list of reviews, taking the network object from a
 * static field on NetworkHomeActivity rather than from the intent. onCreate binds the views, then
 * calls populateData, which fills the counts and the rating and then either attaches a review
 * adapter or shows the empty-state layout. A null anywhere in the network data throws inside
 * populateData, where it is caught and logged.
 */
package com.tech.hailu.activities.networkscreen

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterReviewsNetwork
import com.tech.hailu.models.MDNetwork.MDNetwork
import com.tech.hailu.utils.setStatusBarColor

class ReviewsActivity : AppCompatActivity() {
    var mdNetwork: MDNetwork? = null
    var tvResolvedDispute: TextView? = null
    var tvRating: TextView? = null
    var tvTotalReviews: TextView? = null
    var tvDisputes: TextView? = null
    var btnBack: ImageButton? = null
    var rvReviews: RecyclerView? = null
    var liNoReview: LinearLayout? = null
    var rbRating: RatingBar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reviews)
        setStatusBarColor(this,this,ContextCompat.getColor(this,R.color.white))
        // NetworkHomeActivity must set this shared object before this screen opens; if it is null,
        // the failure only shows up as a caught exception in populateData.
        mdNetwork = NetworkHomeActivity.mdNetwork
        liNoReview = findViewById(R.id.liNoReview)
        btnBack = findViewById(R.id.btnBack)
        tvResolvedDispute = findViewById(R.id.tvResolvedDispute)
        tvRating = findViewById(R.id.tvRating)
        tvTotalReviews = findViewById(R.id.tvTotalReviews)
        tvDisputes = findViewById(R.id.tvDisputes)
        rvReviews = findViewById(R.id.rvReviews)
        rbRating = findViewById(R.id.rbRating)


        btnBack?.setOnClickListener { onBackPressed() }
        // populateData runs after every findViewById call because its null checks skip any view
        // that has not been bound yet.
        populateData()
    }

    private fun populateData() {
        // A failure partway through leaves the earlier views filled and the later ones at their
        // layout defaults.
        try {
            if (tvTotalReviews!=null)
                // Wraps the count in parentheses, so a count of 12 shows as "(12)".
                tvTotalReviews!!.text = "("+mdNetwork!!.total_reviews!!.toString()+")"

            if (tvResolvedDispute!=null)
                tvResolvedDispute!!.text = mdNetwork!!.totalResolved!!.toString()

            if (tvDisputes!=null)
                tvDisputes!!.text = mdNetwork!!.totalDisputes!!.toString()

            if (tvRating!=null)
                tvRating!!.text = mdNetwork!!.ratings!!.toString()


            if (rbRating!=null)
                // The same ratings value drives both the text and the star bar.
                rbRating!!.rating= mdNetwork!!.ratings!!

            // An empty list shows liNoReview, and the list view is left without an adapter.
            if (mdNetwork!!.ratings_list!!.size>0)
            {
                val networkListAdapter = AdapterReviewsNetwork(mdNetwork!!.ratings_list!!, this)
                val mLayoutManager = LinearLayoutManager(this)
                rvReviews?.layoutManager = mLayoutManager
                rvReviews?.adapter = networkListAdapter
            }
            else
               liNoReview?.visibility = View.VISIBLE

        } catch (exceptions: Exception) {
            exceptions.printStackTrace()
            Log.e("Memory exceptions", "exceptions$exceptions")
        }
    }
}
