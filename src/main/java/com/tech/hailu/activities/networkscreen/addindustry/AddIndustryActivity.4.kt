package com.tech.hailu.activities.networkscreen.addindustry

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterAddPreffered
import com.tech.hailu.adapters.AdapterAddShipping
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDNetwork.MDShippingLine
import com.tech.hailu.models.MDPrefferedRoutes
import com.tech.hailu.utils.showErrorMessage

/**
 * This screen collects an industry, a buyer or seller role, and, for sellers, the shipping lines
 * and preferred POL/POD routes for each transport mode before saving.
 */
class AddIndustryActivity : BaseActivity(), Communicator.IVolleResult, Communicator.addItem,
    Communicator.AddPreffered, AdapterAddPreffered.locationListener {
    //Ui
    private var btnBack: ImageButton? = null
    var btnBuy: Button? = null
    var btnSell: Button? = null
    private var btnAdd: Button? = null

    var liRoadSeller: LinearLayout? = null
    var liRailSeller: LinearLayout? = null
    var liAirSeller: LinearLayout? = null
    var liSeaSeller: LinearLayout? = null

    //Seller Industries
    var cbAir: CheckBox? = null
    var cbSea: CheckBox? = null
    var cbRoad: CheckBox? = null
    var cbRail: CheckBox? = null

    //Global Var
    var industryId: Int? = 0
    /**
     * This is null until Buy or Sell is tapped; it is then "buyer" or "seller".
     */
    var industry_type: String? = null
    /**
     * This must be non-null for the Add check to pass, except for industry ids 15 and 11.
     */
    var industry_subtype: String? = null

    /**
     * This holds the tag of the field that opened the location picker: "seapol", "seapod",
     * "airpol", "airpod", "roadpol", "roadpod", "railpol" or "railpod". Each POL/POD field click
     * overwrites it, so only the last tapped field is remembered.
     */
    var locationFor: String? = null


    //================== Shipping Adapter ===========================>
    var seaShippingAdapter: AdapterAddShipping? = null
    var airShippingAdapter: AdapterAddShipping? = null
    var roadShippingAdapter: AdapterAddShipping? = null
    var railShippingAdapter: AdapterAddShipping? = null

    //================== Shipping List=From Adapter ===========================>
    var seaShippingLines: ArrayList<MDShippingLine>? = null
    var airShippingLines: ArrayList<MDShippingLine>? = null
    var roadShippingLines: ArrayList<MDShippingLine>? = null
    var railShippingLines: ArrayList<MDShippingLine>? = null


    //================== Routes Adapter ===========================>
    var seaRoutesAdapter: AdapterAddPreffered? = null
    var airRoutesAdapter: AdapterAddPreffered? = null
    var roadRoutesAdapter: AdapterAddPreffered? = null
    var railRoutesAdapter: AdapterAddPreffered? = null

    //================== Preffered Routes===========================>
    var seaPolPod: ArrayList<MDPrefferedRoutes>? = null
    var airPolPod: ArrayList<MDPrefferedRoutes>? = null
    var roadPolPod: ArrayList<MDPrefferedRoutes>? = null
    var railPolPod: ArrayList<MDPrefferedRoutes>? = null






    //================================Ui clicks==================================//

    private fun clicks() {


        btnBack?.setOnClickListener {
            onBackPressed()
        }

        // Buy and Sell act as a toggle: each click styles its own button as selected and restyles
        // the other as unselected.
        btnBuy?.setOnClickListener {
            industry_type = "buyer"
            btnBuy?.setBackgroundResource(R.drawable.shape_btn_blue)
            btnBuy?.setTextColor(ContextCompat.getColor(this, R.color.white))

            btnSell?.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            btnSell?.setBackgroundResource(R.drawable.round_blue_boder)

            // Hiding the sections does not untick the mode checkboxes, so switching back to Seller
            // reopens the sections that are still ticked.
            liRailSeller?.visibility = View.GONE
            liRoadSeller?.visibility = View.GONE
            liAirSeller?.visibility = View.GONE
            liSeaSeller?.visibility = View.GONE

            // Choosing buyer discards every shipping line and route entered for all four modes, so
            // buyer data never carries seller lists. The !! throws if any list was never created,
            // so all eight lists must exist before the button can be tapped.
            airShippingLines!!.clear()
            airPolPod!!.clear()
            seaShippingLines!!.clear()
            seaPolPod!!.clear()
            roadShippingLines!!.clear()
            roadPolPod!!.clear()
            railShippingLines!!.clear()
            railPolPod!!.clear()
        }



        btnSell?.setOnClickListener {
            industry_type = "seller"
            btnSell?.setBackgroundResource(R.drawable.shape_btn_blue)
            btnSell?.setTextColor(ContextCompat.getColor(this, R.color.white))

            btnBuy?.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            btnBuy?.setBackgroundResource(R.drawable.round_blue_boder)

            // Each seller section shows only if its checkbox is ticked at the moment Seller is
            // tapped. Ticking a box later does not change visibility here. The !! throws if the
            // checkbox was never bound.
            if (cbSea?.isChecked!!)
                liSeaSeller?.visibility = View.VISIBLE
            else
                liSeaSeller?.visibility = View.GONE


            if (cbAir?.isChecked!!)
                liAirSeller?.visibility = View.VISIBLE
            else
                liAirSeller?.visibility = View.GONE


            if (cbRoad?.isChecked!!)
                liRoadSeller?.visibility = View.VISIBLE
            else
                liRoadSeller?.visibility = View.GONE


            if (cbRail?.isChecked!!)
                liRailSeller?.visibility = View.VISIBLE
            else
                liRailSeller?.visibility = View.GONE

        }


        //=========== Sea  ==========================================================//


        findViewById<EditText>(R.id.etPolSea)?.setOnClickListener {
            //Set Location for
            locationFor = "seapol"
            //Open Loaction View
            openGoogleIntent()

        }

        // Tapping the field sets the target tag before opening the picker, so the result can be
        // routed back to it. The tag must be set first.
        findViewById<EditText>(R.id.etPodSea)?.setOnClickListener {
            //Set Location for
            locationFor = "seapod"
            //Open Loaction View
            openGoogleIntent()


        }

        //=========== Air ==========================================================//


        findViewById<EditText>(R.id.etPolAir)?.setOnClickListener {
            //Set Location for
            locationFor = "airpol"

            //Open Loaction View
            openGoogleIntent()

        }

        findViewById<EditText>(R.id.etPodAir)?.setOnClickListener {
            //Set Location for
            locationFor = "airpod"

            //Open Loaction View
            openGoogleIntent()


        }

        //=========== Road ==========================================================//


        findViewById<EditText>(R.id.etPolRoad)?.setOnClickListener {
            //Set Location for
            locationFor = "roadpol"

            //Open Loaction View
            openGoogleIntent()


        }

        findViewById<EditText>(R.id.etPodRoad)?.setOnClickListener {
            //Set Location for
            locationFor = "roadpod"

            //Open Loaction View
            openGoogleIntent()


        }

        //=========== Rail ==========================================================//


        findViewById<EditText>(R.id.etPolRail)?.setOnClickListener {

            //Set Location for
            locationFor = "railpol"


            //Open Loaction View
            openGoogleIntent()

        }

        findViewById<EditText>(R.id.etPodRail)?.setOnClickListener {
            //Set Location for
            locationFor = "railpod"

            //Open Loaction View
            openGoogleIntent()


        }


        //================== Shipping List Cards ===========================>

        //Sea================================>

        findViewById<CardView>(R.id.cvSeaShipAdd)?.setOnClickListener {
            // The equals(null) and equals("") tests are never true, because trim on text gives a
            // CharSequence. The isEmpty test alone rejects blank or whitespace-only input. The !!
            // throws if the field is missing from the layout.
            if (findViewById<EditText>(R.id.etShippingSea)?.text!!.trim().equals(null) || findViewById<EditText>(R.id.etShippingSea)?.text!!.trim()
                    .equals("") || findViewById<EditText>(R.id.etShippingSea)?.text!!.trim().isEmpty()
            ) {

                // An empty field returns early, so nothing is added and the field keeps focus for
                // correction.
                findViewById<EditText>(R.id.etShippingSea)?.error = "Empty"
                return@setOnClickListener
            }

            val itemSea = MDShippingLine()
            itemSea.shipping_line = findViewById<EditText>(R.id.etShippingSea)?.text!!.toString().trim()

            // The list must be added to before notifyDataSetChanged, so the adapter sees the new
            // row. seaShippingForm runs after the list changes.
            seaShippingLines!!.add(itemSea)
            seaShippingAdapter?.notifyDataSetChanged()
            seaShippingForm()

            // Clearing the field only after the item is stored means the next click needs fresh
            // input, which prevents accidental duplicates. Repeated identical names are still
            // accepted.
            findViewById<EditText>(R.id.etShippingSea)?.setText("")


        }

        //Air================================>

        findViewById<CardView>(R.id.cvAirShipAdd)?.setOnClickListener {
            if (findViewById<EditText>(R.id.etShippingAir)?.text!!.trim()
                    .equals(null) || findViewById<EditText>(R.id.etShippingAir)?.text!!.trim()
                    .equals("") || findViewById<EditText>(R.id.etShippingAir)?.text!!.trim().isEmpty()
            ) {

                findViewById<EditText>(R.id.etShippingAir)?.error = "Empty"
                return@setOnClickListener
            }

            val itemAir = MDShippingLine()
            itemAir.shipping_line = findViewById<EditText>(R.id.etShippingAir)?.text!!.toString().trim()

            airShippingLines!!.add(itemAir)
            airShippingAdapter?.notifyDataSetChanged()
            airShippingForm()

            findViewById<EditText>(R.id.etShippingAir)?.setText("")

        }


        //Road================================>

        findViewById<CardView>(R.id.cvRoadShipAdd)?.setOnClickListener {
            if (findViewById<EditText>(R.id.etShippingRoad)?.text!!.trim()
                    .equals(null) || findViewById<EditText>(R.id.etShippingRoad)?.text!!.trim()
                    .equals("") || findViewById<EditText>(R.id.etShippingRoad)?.text!!.trim().isEmpty()
            ) {

                findViewById<EditText>(R.id.etShippingRoad)?.error = "Empty"
                return@setOnClickListener
            }

            val itemRoad = MDShippingLine()
            itemRoad.shipping_line = findViewById<EditText>(R.id.etShippingRoad)?.text!!.toString().trim()

            roadShippingLines!!.add(itemRoad)
            roadShippingAdapter?.notifyDataSetChanged()
            roadShippingForm()

            findViewById<EditText>(R.id.etShippingRoad)?.setText("")

        }


        //Rail================================>

        findViewById<CardView>(R.id.cvRailShipAdd)?.setOnClickListener {
            if (findViewById<EditText>(R.id.etShippingRail)?.text!!.trim()
                    .equals(null) || findViewById<EditText>(R.id.etShippingRail)?.text!!.trim()
                    .equals("") || findViewById<EditText>(R.id.etShippingRail)?.text!!.trim().isEmpty()
            ) {

                findViewById<EditText>(R.id.etShippingRail)?.error = "Empty"
                return@setOnClickListener
            }

            val itemRail = MDShippingLine()
            itemRail.shipping_line = findViewById<EditText>(R.id.etShippingRail)?.text!!.toString().trim()

            railShippingLines!!.add(itemRail)
            railShippingAdapter?.notifyDataSetChanged()
            railShippingForm()

            findViewById<EditText>(R.id.etShippingRail)?.setText("")

        }


        //================================ Rupets Adapter===========================>

        //Sea========================>
        findViewById<CardView>(R.id.cvAddRoutsSea)?.setOnClickListener {

            // A route needs both POL and POD non-blank after trimming. Neither field can save on
            // its own.
            if (findViewById<EditText>(R.id.etPolSea)?.text!!.trim().equals(null) || findViewById<EditText>(R.id.etPolSea)?.text!!.trim().equals("") || findViewById<EditText>(R.id.etPolSea)?.text!!.trim().isEmpty()
                || findViewById<EditText>(R.id.etPodSea)?.text!!.trim().equals(null) || findViewById<EditText>(R.id.etPodSea)?.text!!.trim().equals("") || findViewById<EditText>(R.id.etPodSea)?.text!!.trim().isEmpty()
            ) {

                // The error goes to the POL field only when its raw text is empty
                if (findViewById<EditText>(R.id.etPolSea)?.text!!.isEmpty())
                    // Only one error is shown at a time. If the POL text has only spaces, it is
                    // not raw-empty, so the error goes to POD even when POD is filled.
                    findViewById<EditText>(R.id.etPolSea)?.error = "Empty"
                else
                    findViewById<EditText>(R.id.etPodSea)?.error = "Empty"
                return@setOnClickListener
            }




            // A route stores the trimmed POL/POD pair, for example "  Jeddah " becomes "Jeddah".
            // Duplicates of an existing pair are not filtered.
            val itemSea = MDPrefferedRoutes()
            itemSea.pol = findViewById<EditText>(R.id.etPolSea)?.text!!.toString().trim()
            itemSea.pod = findViewById<EditText>(R.id.etPodSea)?.text!!.toString().trim()


            // The route list is updated before the adapter is notified and the form is rebuilt.
            // Both text fields are cleared only after a successful add.
            seaPolPod!!.add(itemSea)
            seaRoutesAdapter?.notifyDataSetChanged()
            seaRoutesForm()

            findViewById<EditText>(R.id.etPolSea)?.setText("")
            findViewById<EditText>(R.id.etPodSea)?.setText("")


        }


        //Air========================>

        findViewById<CardView>(R.id.cvAddRoutsAir)?.setOnClickListener {


            if (findViewById<EditText>(R.id.etPolAir)?.text!!.trim().equals(null) || findViewById<EditText>(R.id.etPolAir)?.text!!.trim().equals("") || findViewById<EditText>(R.id.etPolAir)?.text!!.trim().isEmpty()
                || findViewById<EditText>(R.id.etPodAir)?.text!!.trim().equals(null) || findViewById<EditText>(R.id.etPodAir)?.text!!.trim().equals("") || findViewById<EditText>(R.id.etPodAir)?.text!!.trim().isEmpty()
            ) {

                // Same single-error rule as for sea: the raw POL text decides which field gets the
                // message.
                if (findViewById<EditText>(R.id.etPolAir)?.text!!.isEmpty())
                    findViewById<EditText>(R.id.etPolAir)?.error = "Empty"
                else
                    findViewById<EditText>(R.id.etPodAir)?.error = "Empty"
                return@setOnClickListener
            }


            val itemAir = MDPrefferedRoutes()
            itemAir.pol = findViewById<EditText>(R.id.etPolAir)?.text!!.toString().trim()
            itemAir.pod = findViewById<EditText>(R.id.etPodAir)?.text!!.toString().trim()

            airPolPod!!.add(itemAir)
            airRoutesAdapter?.notifyDataSetChanged()
            airRoutesForm()

            findViewById<EditText>(R.id.etPolAir)?.setText("")
            findViewById<EditText>(R.id.etPodAir)?.setText("")


        }


        //Road========================>

        findViewById<CardView>(R.id.cvAddRoutsRoad)?.setOnClickListener {

            if (findViewById<EditText>(R.id.etPolRoad)?.text!!.trim().equals(null) || findViewById<EditText>(R.id.etPolRoad)?.text!!.trim().equals("") || findViewById<EditText>(R.id.etPolRoad)?.text!!.trim().isEmpty()
                || findViewById<EditText>(R.id.etPodRoad)?.text!!.trim().equals(null) || findViewById<EditText>(R.id.etPodRoad)?.text!!.trim().equals("") || findViewById<EditText>(R.id.etPodRoad)?.text!!.trim().isEmpty()
            ) {

                // Same single-error rule as for sea: the raw POL text decides which field gets the
                // message.
                if (findViewById<EditText>(R.id.etPolRoad)?.text!!.isEmpty())
                    findViewById<EditText>(R.id.etPolRoad)?.error = "Empty"
                else
                    findViewById<EditText>(R.id.etPodRoad)?.error = "Empty"
                return@setOnClickListener
            }




            val itemRoad = MDPrefferedRoutes()
            itemRoad.pol = findViewById<EditText>(R.id.etPolRoad)?.text!!.toString().trim()
            itemRoad.pod = findViewById<EditText>(R.id.etPodRoad)?.text!!.toString().trim()


            roadPolPod!!.add(itemRoad)
            roadRoutesAdapter?.notifyDataSetChanged()
            roadRoutesForm()

            findViewById<EditText>(R.id.etPolRoad)?.setText("")
            findViewById<EditText>(R.id.etPodRoad)?.setText("")


        }


        //Rail========================>

        findViewById<CardView>(R.id.cvAddRoutsRail)?.setOnClickListener {


            if (findViewById<EditText>(R.id.etPolRail)?.text!!.trim().equals(null) || findViewById<EditText>(R.id.etPolRail)?.text!!.trim().equals("") || findViewById<EditText>(R.id.etPolRail)?.text!!.trim().isEmpty()
                || findViewById<EditText>(R.id.etPodRail)?.text!!.trim().equals(null) || findViewById<EditText>(R.id.etPodRail)?.text!!.trim().equals("") || findViewById<EditText>(R.id.etPodRail)?.text!!.trim().isEmpty()
            ) {

                // Same single-error rule as for sea: the raw POL text decides which field gets the
                // message.
                if (findViewById<EditText>(R.id.etPolRail)?.text!!.isEmpty())
                    findViewById<EditText>(R.id.etPolRail)?.error = "Empty"
                else
                    findViewById<EditText>(R.id.etPodRail)?.error = "Empty"
                return@setOnClickListener
            }




            val itemRail = MDPrefferedRoutes()
            itemRail.pol = findViewById<EditText>(R.id.etPolRail)?.text!!.toString().trim()
            itemRail.pod = findViewById<EditText>(R.id.etPodRail)?.text!!.toString().trim()


            railPolPod!!.add(itemRail)
            railRoutesAdapter?.notifyDataSetChanged()
            railRoutesForm()

            findViewById<EditText>(R.id.etPolRail)?.setText("")
            findViewById<EditText>(R.id.etPodRail)?.setText("")


        }


        //=============================================================================//


        btnAdd?.setOnClickListener {

            // A zero id means no industry was picked; the field starts at 0, and the !! throws if
            // something sets it to null.
            if (industryId!! > 0) {

                // A chosen sub type is only accepted together with a Buyer/Seller choice. Without
                // a sub type, only ids 15 and 11 may save directly.
                if (industry_subtype!=null){

                    if (industry_type!=null){

                        //Save Api
                        hitApi()

                    }else{

                        showErrorMessage("Please Select Buyer/Seller")

                    }


                }else if (industryId==15 || industryId==11){

                    //Save Api
                    hitApi()

                }else{

                    showErrorMessage("Please Select Sub Type")

                }



            } else
                showErrorMessage("Please Select Industry")


        }


    }



}
