/*
 * Shows one logistics contract, reading every value from string extras on the launching Intent and
 * writing them into views found by bindview(). The port and total freight fields are always
 * filled, then LoadCapacity and LogisticsService choose which one of three detail sections (truck,
 * container, or weight and rate) gets show() called on it and is filled. Every field starts null,
 * so bindview() has to run before any text is set. click() attaches the back button, which just
 * finishes the activity.
 */
package com.tech.hailu.activities.moreactivities.contractDetailsActivity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.tech.hailu.R
import com.tech.hailu.utils.show

class LogisticsContractDetailActivity : AppCompatActivity() {
    var tv_pol: TextView? = null
    var tv_pod: TextView? = null
    var tv_freight: TextView? = null
    var tv_totalWeight: TextView? = null
    var tv_truckDetail: TextView? = null
    var tv_freightPerTruck: TextView? = null
    var tv_freightRate: TextView? = null
    var btnBack: ImageView? = null
    var mean_of_transport: String? = null
    var LogisticsService: String? = null
    var LoadCapacity: String? = null
    var tc_containerDetail: TextView? = null
    var tv_freightPerContainer: TextView? = null
    var li_ftl: LinearLayout? = null
    var li_fcl: LinearLayout? = null
    var li_lcl: LinearLayout? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_contract_detail)

        // The view fields stay null until this call, and every later write uses ?., so writes made
        // before binding would be skipped without any error.
        bindview()
        tv_pol?.text = intent.getStringExtra("pol")
        tv_pod?.text = intent.getStringExtra("pod")

        val currency = intent.getStringExtra("currency")
        val freightPerCont = intent.getStringExtra("freight")
        // The currency is added after the amount with one space, so "1200" and "USD" give "1200
        // USD".
        tv_freight?.text = intent.getStringExtra("totalFreight") + " " + currency

        mean_of_transport = intent.getStringExtra("transport")
        LogisticsService = intent.getStringExtra("LogisticsService")
        LoadCapacity = intent.getStringExtra("LoadCapacity")

        // Each branch needs LogisticsService to be exactly "Freight Forwarder"; for any other
        // service, no detail section is shown or filled.
        if (LoadCapacity == "FTL" && LogisticsService == "Freight Forwarder") {

            // An FTL contract fills the truck section only for "Road" transport; for any other
            // transport, no section is shown. With 3 trucks of type "Flatbed" the detail reads "3
            // * Flatbed".
            if (mean_of_transport == "Road") {
                li_ftl?.show()
                val truck_type = intent.getStringExtra("truck_type")
                val no_of_trucks = intent.getStringExtra("no_of_trucks")
                tv_truckDetail?.text = no_of_trucks + " * " + truck_type
                tv_freightPerTruck?.text = freightPerCont + " " + currency
            }
        } else if (LoadCapacity == "FCL" && LogisticsService == "Freight Forwarder") {
            // The "freight" extra is the per-unit price here and in the truck branch, each time
            // followed by the currency.
            li_fcl?.show()
            tc_containerDetail?.text = intent.getStringExtra("containerDetails")
            tv_freightPerContainer?.text = freightPerCont + " " + currency
        } else if ((LoadCapacity == "LTL" || LoadCapacity == "LCL" || LoadCapacity == "" || LoadCapacity.equals(
                null
            )) && LogisticsService == "Freight Forwarder"
        ) {
            // This section is used for LTL or LCL, and also when LoadCapacity is empty or the
            // extra is missing. It shows the rate and weight exactly as sent, with no currency
            // added.
            li_lcl?.show()
            tv_freightRate?.text = intent.getStringExtra("freightRate")
            tv_totalWeight?.text = intent.getStringExtra("totalWeight")

        }

        // This runs after bindview(), so btnBack is already bound when the listener is attached.
        click()

    }

    fun click() {
        btnBack?.setOnClickListener {
            finish()
        }
    }

    private fun bindview() {
        btnBack = findViewById(R.id.iv_back)
        tv_pol = findViewById(R.id.tv_pol)
        tv_pod = findViewById(R.id.tv_pod)
        tv_freight = findViewById(R.id.tv_totalFreight)
        tv_freightRate = findViewById(R.id.tv_freightRate)
        tv_totalWeight = findViewById(R.id.tv_totalWeight)
        tv_truckDetail = findViewById(R.id.tv_truckDetail)
        tv_freightPerTruck = findViewById(R.id.tv_freightPerTruck)
        tc_containerDetail = findViewById(R.id.tc_containerDetail)
        tv_freightPerContainer = findViewById(R.id.tv_freightPerContainer)
        li_ftl = findViewById(R.id.li_ftl)
        li_fcl = findViewById(R.id.li_fcl)
        li_lcl = findViewById(R.id.li_lcl)

    }
}
