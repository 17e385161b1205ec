package com.tech.hailu.activities.networkscreen.updateIndustry

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterAddPreffered
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDCompanyIndustryTypes
import com.tech.hailu.models.MDNetwork.MDShippingLine
import com.tech.hailu.models.MDPrefferedRoutes
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

class UpdateIndustryActivity : BaseActivity(),Communicator.AddPreffered,Communicator.addItem,
   Communicator.IVolleResult, AdapterAddPreffered.locationListener {

    private var model : MDCompanyIndustryTypes? = null
    private lateinit var industry_type : String
    private var industry_subtype: Int? = 0

    private var no_of_drivers:Int ? =null
    private var no_of_trucks:Int ? =null

    private var seaPolPod : ArrayList<MDPrefferedRoutes>? = ArrayList()
    private var airPolPod : ArrayList<MDPrefferedRoutes>? = ArrayList()
    private var railPolPod : ArrayList<MDPrefferedRoutes>? = ArrayList()
    private var roadPolPod : ArrayList<MDPrefferedRoutes>? = ArrayList()

    private var seaShippingLines : ArrayList<MDShippingLine>? = ArrayList()
    private var airShippingLines : ArrayList<MDShippingLine>? = ArrayList()
    private var railShippingLines : ArrayList<MDShippingLine>? = ArrayList()
    private var roadShippingLines : ArrayList<MDShippingLine>? = ArrayList()

    // Loads the saved industry data into the views, shows the transport sections
    // with their shipping lines and routes, and locks the buy/sell buttons.
    private fun loadData()
    {
        // The safe calls only cover views missing from the layout. A null model, industry or
        // subtype throws here before anything else is set.
        findViewById<TextView>(R.id.tvIndustry)?.text = model!!.industry!!.industry_type
        findViewById<TextView>(R.id.tvOrigin)?.text = model!!.industry_subtype!!.industry_type
        // Only a case-insensitive "international" gives 5. Every other subtype, including
        // "domestic" and unknown values, gives 6.
        if (model!!.industry_subtype!!.industry_type!!.equals("international",true))
            industry_subtype = 5
        else
            industry_subtype = 6

        // The sea tab is only shown or hidden for the "logistic" industry. Other industries, and
        // subtypes that are neither international nor domestic, keep the layout's default
        // visibility.
        if ((model!!.industry_subtype!!.industry_type!!.equals("international",true)))
        {
            if (model!!.industry!!.industry_type!!.equals("logistic",true))
            {
                findViewById<LinearLayout>(R.id.liSeaTab)?.show()
            }
        }
        else if((model!!.industry_subtype!!.industry_type!!.equals("domestic",true)))
        {
            if (model!!.industry!!.industry_type!!.equals("logistic",true))
            {
                findViewById<LinearLayout>(R.id.liSeaTab)?.hide()
            }
        }

        // This is an exact, case-sensitive match. Any other value, such as "Buyer" or null, makes
        // the screen take the seller path.
        if (model!!.industry_type!! == "buyer")
        {
            industry_type = "buyer"

            findViewById<Button>(R.id.btnBuy)?.setBackgroundResource(R.drawable.shape_btn_blue)
            findViewById<Button>(R.id.btnBuy)?.setTextColor(ContextCompat.getColor(this,R.color.white))
            findViewById<Button>(R.id.btnSell)?.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary))
            findViewById<Button>(R.id.btnSell)?.setBackgroundResource(R.drawable.round_blue_boder)

            // Buyers never see the seller panels. Their transport choices show only as checked
            // boxes, without capacities, lines or routes.
            findViewById<View>(R.id.liRailSeller)?.visibility = View.GONE
            findViewById<View>(R.id.liRoadSeller)?.visibility = View.GONE
            findViewById<View>(R.id.liAirSeller)?.visibility = View.GONE
            findViewById<View>(R.id.liSeaSeller)?.visibility = View.GONE

            // A null subdetails list throws. An empty list leaves every checkbox as the layout set
            // it.
            for (i in 0 until model!!.subdetails!!.size)
            {
                val sub = model!!.subdetails!![i]!!
                // Transports other than sea, air, road and rail are skipped without error.
                if (sub.means_of_transport!!.equals("sea", true)) {
                    findViewById<CheckBox>(R.id.cbSea)?.isChecked = true
                }
                else if (sub.means_of_transport!!.equals("air", true)) {
                    findViewById<CheckBox>(R.id.cbAir)?.isChecked = true
                }
                else if (sub.means_of_transport!!.equals("road", true)) {
                    findViewById<CheckBox>(R.id.cbRoad)?.isChecked = true
                }
                else if (sub.means_of_transport!!.equals("rail", true)) {
                    findViewById<CheckBox>(R.id.cbRail)?.isChecked = true
                }
            }
        }
        else
        {
            industry_type = "seller"

            findViewById<Button>(R.id.btnSell)?.setBackgroundResource(R.drawable.shape_btn_blue)
            findViewById<Button>(R.id.btnSell)?.setTextColor(ContextCompat.getColor(this,R.color.white))
            findViewById<Button>(R.id.btnBuy)?.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary))
            findViewById<Button>(R.id.btnBuy)?.setBackgroundResource(R.drawable.round_blue_boder)

            for (i in 0 until model!!.subdetails!!.size)
            {
                val sub = model!!.subdetails!![i]
                if (sub.means_of_transport!!.equals("sea", true))
                {
                    findViewById<CheckBox>(R.id.cbSea)?.isChecked = true
                    findViewById<View>(R.id.liSeaSeller)?.visibility = View.VISIBLE

                    // Capacities are stored as the string "true". Any other value leaves the box
                    // as it was rather than unchecking it.
                    if (sub.load_capacity_1!! == "true") {
                        findViewById<CheckBox>(R.id.cbFCLSea)?.isChecked = true
                        findViewById<CheckBox>(R.id.cbFCLSea)?.visibility = View.VISIBLE
                    }
                    if (sub.load_capacity_2!! == "true") {
                        findViewById<CheckBox>(R.id.cbLCL)?.isChecked = true
                        findViewById<CheckBox>(R.id.cbLCL)?.visibility = View.VISIBLE
                    }
                    // Lines are appended, not replaced. Loading twice, or two sea entries, repeats
                    // the same lines in the list.
                    for (i1 in 0 until model!!.subdetails!![i].shipping_companies!!.size)
                    {
                        val line = MDShippingLine()
                        line.shipping_line = model!!.subdetails!![i].shipping_companies!!.get(i1).shipping_lines
                        seaShippingLines!!.add(line)
                    }
                    // This assigns the model's own list, so changes made through seaPolPod also
                    // change the model. A later sea entry replaces the earlier entry's routes.
                    seaPolPod = model!!.subdetails!![i].preffered_routes!!
                    // The forms are built only after the lines and routes are filled, so they
                    // render the loaded data.
                    seaShippingForm()
                    seaRoutesForm()
                }
                else if (sub.means_of_transport!!.equals("air", true))
                {
                    findViewById<CheckBox>(R.id.cbAir)?.isChecked = true
                    findViewById<View>(R.id.liAirSeller)?.visibility = View.VISIBLE
                    for (i1 in 0 until model!!.subdetails!![i].shipping_companies!!.size)
                    {
                        val line = MDShippingLine()
                        line.shipping_line = model!!.subdetails!![i].shipping_companies!!.get(i1).shipping_lines
                        airShippingLines!!.add(line)
                    }
                    airPolPod = model!!.subdetails!![i].preffered_routes!!
                    airShippingForm()
                    airRoutesForm()
                }
                else if (sub!!.means_of_transport!!.equals("road", true))
                {
                    findViewById<CheckBox>(R.id.cbRoad)?.isChecked = true
                    findViewById<View>(R.id.liRoadSeller)?.visibility = View.VISIBLE

                    // A value that isn't a whole number makes toInt throw and stops loading the
                    // remaining transports.
                    no_of_drivers = sub.no_of_drivers!!.toInt()
                    no_of_trucks = sub.no_of_trucks!!.toInt()

                    if (sub.load_capacity_1!! == "true") {
                        // Unlike sea, the road capacity boxes are only checked, not made visible.
                        findViewById<CheckBox>(R.id.cbFTLRoad)?.isChecked = true }
                    if (sub.load_capacity_2!! == "true") {
                        findViewById<CheckBox>(R.id.cbLTLRoad)?.isChecked = true }

                    for (i1 in 0 until model!!.subdetails!![i].shipping_companies!!.size)
                    {
                        val line = MDShippingLine()
                        line.shipping_line = model!!.subdetails!![i].shipping_companies!!.get(i1).shipping_lines
                        roadShippingLines!!.add(line)
                    }
                    roadPolPod = model!!.subdetails!![i].preffered_routes!!
                    roadShippingForm()
                    roadRoutesForm()

                }
                else if (sub.means_of_transport!!.equals("rail", true))
                {
                    findViewById<CheckBox>(R.id.cbRail)?.isChecked = true
                    findViewById<View>(R.id.liRailSeller)?.visibility = View.VISIBLE
                    if (sub.load_capacity_1!! == "true") {
                        findViewById<CheckBox>(R.id.cbFCLRail)?.isChecked = true }
                    if (sub.load_capacity_2!! == "true") {
                        findViewById<CheckBox>(R.id.cbLCLRail)?.isChecked = true }
                    for (i1 in 0 until model!!.subdetails!![i].shipping_companies!!.size)
                    {
                        val line = MDShippingLine()
                        line.shipping_line = model!!.subdetails!![i].shipping_companies!!.get(i1).shipping_lines
                        railShippingLines!!.add(line)
                    }
                    // As with the other transports, the routes are the model's list itself and are
                    // not copied.
                    railPolPod = model!!.subdetails!![i].preffered_routes!!
                    railShippingForm()
                    railRoutesForm()
                }
            }
        }
        // The buy/sell choice is locked after it is styled, so an existing industry can't switch
        // between buyer and seller on this screen.
        findViewById<Button>(R.id.btnBuy)?.isEnabled=false
        findViewById<Button>(R.id.btnSell)?.isEnabled=false


    }

}
