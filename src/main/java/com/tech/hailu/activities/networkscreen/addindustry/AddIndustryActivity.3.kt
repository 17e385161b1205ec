package com.tech.hailu.activities.networkscreen.addindustry

import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Spinner
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterAddPreffered
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

class AddIndustryActivity: BaseActivity(),
        Communicator.IVolleResult,
    Communicator.addItem,
    Communicator.AddPreffered,AdapterAddPreffered.locationListener {
    var industryId:Int? = null
    var industry_subtype:Int?=null
    var spIndustry:Spinner?=null
    var spCategory:Spinner?=null
    var liLogisticDetail:LinearLayout?=null
    var cbSea:CheckBox?=null

    // Sets the industry and its subtype from the spinner selections and shows or hides
    // the category and logistic views.
    private fun spinnerChangeListener() {
        spIndustry?.setOnItemSelectedListener(object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View,
                position: Int,
                id: Long
            ) {
                // Positions map to ids out of order: 4 gives 11, 5 gives 10, 6 gives 12 and 7
                // gives 15. Position 0 sets industryId to 0 rather than null, and any position
                // past 7 clears it.
                if (spIndustry!!.selectedItemPosition == 0) {
                    industryId = 0

                } else if (spIndustry!!.selectedItemPosition == 1){
                    // spCategorySpinner() runs before the category is shown, so the spinner is
                    // filled for the new industry.
                    spCategorySpinner()
                    spCategory?.visibility = View.VISIBLE
                    liLogisticDetail?.visibility = View.GONE
                    industryId = 1

                }
                else if (spIndustry!!.selectedItemPosition == 2){
                    // Unlike the other category industries, this branch leaves liLogisticDetail as
                    // it is; the category listener shows it once a subtype is picked.
                    industryId = 4

                    spCategorySpinner()
                    spCategory?.visibility = View.VISIBLE


                }
                else if (spIndustry!!.selectedItemPosition == 3){
                    industryId = 9
                    spCategorySpinner()
                    spCategory?.visibility = View.VISIBLE
                    liLogisticDetail?.visibility = View.GONE


                }
                else if (spIndustry!!.selectedItemPosition == 5){
                    industryId = 10
                    spCategorySpinner()
                    spCategory?.visibility = View.VISIBLE
                    liLogisticDetail?.visibility = View.GONE

                }

                else if (spIndustry!!.selectedItemPosition == 4){
                    // Industries 11 and 15 have no category, so the category spinner is hidden and
                    // industry_subtype is not set by it.
                    spCategory?.visibility = View.GONE
                    industryId = 11
                    liLogisticDetail?.visibility = View.GONE

                }
                else if (spIndustry!!.selectedItemPosition == 7){
                    industryId = 15
                    liLogisticDetail?.visibility = View.GONE
                    spCategory?.visibility = View.GONE
                }
                else if (spIndustry!!.selectedItemPosition == 6){
                    spCategory?.visibility = View.VISIBLE
                    liLogisticDetail?.visibility = View.GONE
                    industryId = 12
                    // Warehouse industry fills the category spinner through setWarehouse() instead
                    // of spCategorySpinner().
                    setWarehouse()
                }

                else {industryId = null}
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        })
        spCategory?.setOnItemSelectedListener(object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View,
                position: Int,
                id: Long
            ) {
                // The subtype is picked from industryId, so the industry spinner must set
                // industryId before a category selection is handled; a category change with no
                // matching branch leaves industry_subtype at its previous value.
                if (industryId == 1){

                    if (spCategory!!.selectedItemPosition == 1){

                        industry_subtype = 2
                    }
                    else if (spCategory!!.selectedItemPosition == 2){

                        industry_subtype = 3
                    }
                }
                else if (industryId == 4){

                    if (spCategory!!.selectedItemPosition == 1){

                        industry_subtype = 5
                        liLogisticDetail?.show()
                       // Category 1 of industry 4 (subtype 5) shows the sea tab together with the
                       // logistic details.
                       findViewById<LinearLayout>(R.id.liSeaTab)?.show()
                    }
                    else if (spCategory!!.selectedItemPosition == 2){

                        industry_subtype = 6
                        // The sea checkbox is cleared before the sea tab is hidden, so a hidden
                        // tab never keeps a checked sea option.
                        cbSea?.isChecked = false

                        liLogisticDetail?.show()
                        findViewById<LinearLayout>(R.id.liSeaTab)?.hide()

                    }



                }
                else if (industryId == 9){

                    if (spCategory!!.selectedItemPosition == 1){

                        industry_subtype = 20
                    }
                    else if (spCategory!!.selectedItemPosition == 2){

                        industry_subtype = 21
                    }

                }
                else if (industryId == 10){

                    if (spCategory!!.selectedItemPosition == 1){

                        industry_subtype = 33
                    }
                    else if (spCategory!!.selectedItemPosition == 2){

                        industry_subtype = 34
                    }

                }
                else if (industryId == 11){

                    // Industry 11 carries no subtype, so any subtype from an earlier industry is
                    // cleared.
                    industry_subtype = null

                }

                else if (industryId == 12){

                    if (spCategory!!.selectedItemPosition == 1){

                        industry_subtype = 43
                    }
                    else if (spCategory!!.selectedItemPosition == 2){

                        industry_subtype = 44
                    }

                }
                else if (industryId == 1){


                    // This branch never runs, since industryId == 1 is matched by the first
                    // branch.
                    industry_subtype= null
                }

            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        })


    }

}
