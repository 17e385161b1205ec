/*
 * Presents a three-option time filter as an Activity: it marks the current choice by showing one
 * of three check images and stores a new choice in a companion field before closing. onCreate
 * reads filterBy to pick which image is visible. Each row's click handler writes filterBy, updates
 * the images and finishes. Because the value lives in the companion object, it outlives each
 * instance and can be read by any code after the activity closes.
 */
package com.tech.hailu.dialogs

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.tech.hailu.R

class TimeFilterNetworkDialog : Activity() {

    companion object {
        /**
         * "" selects all time and "last_week" selects last week. Any other string selects the
         * month row, and the click handler writes "last_month" for it. The field must not be null
         * when onCreate runs, because it is dereferenced with !!.
         */
        var filterBy: String? = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_time_filter_dialog)
        if (filterBy!! == "") {
            findViewById<ImageView>(R.id.ivAllTime)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivLastWeek)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivLastMonth)?.visibility = View.GONE
        }else if (filterBy!! == "last_week"){
            findViewById<ImageView>(R.id.ivAllTime)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivLastWeek)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivLastMonth)?.visibility = View.GONE
        }else{
            findViewById<ImageView>(R.id.ivAllTime)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivLastWeek)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivLastMonth)?.visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.liAllTime)?.setOnClickListener {
            filterBy = ""
            findViewById<ImageView>(R.id.ivAllTime)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivLastWeek)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivLastMonth)?.visibility = View.GONE
            finish()
        }
        findViewById<LinearLayout>(R.id.liLastWeek)?.setOnClickListener {
            filterBy = "last_week"
            findViewById<ImageView>(R.id.ivAllTime)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivLastWeek)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivLastMonth)?.visibility = View.GONE
            finish()
        }
        findViewById<LinearLayout>(R.id.liLastMonth)?.setOnClickListener {
            filterBy = "last_month"
            findViewById<ImageView>(R.id.ivAllTime)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivLastWeek)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivLastMonth)?.visibility = View.VISIBLE
            finish()
        }
    }

}
