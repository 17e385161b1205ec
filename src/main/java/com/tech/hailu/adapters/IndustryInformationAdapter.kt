/*
 * Shows one row per IndustryInfoModel, each with a spinner for the industry type, and writes the
 * chosen type back into the model. Each bind rebuilds the option list, fills the spinner through
 * SpinnerImagesAdapter, restores the saved type by its index and then attaches a listener that
 * stores later selections. infoArrayList is the list passed in, held by reference. Choices
 * therefore land in that same list.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import com.tech.hailu.R
import com.tech.hailu.models.IndustryInfoModel

class IndustryInformationAdapter() :
    RecyclerView.Adapter<IndustryInformationAdapter.ViewHolder>() {
    var infoArrayList: ArrayList<IndustryInfoModel>? = null
    var context: Context? = null

    constructor(context: Context, infoArrayList: ArrayList<IndustryInfoModel>) : this() {
        this.context = context
        this.infoArrayList = infoArrayList
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_add_industry,
            parent,
            false
        )
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return infoArrayList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        initIndustrial(holder, position)
        Log.d("callmade", "callmade")
    }



    /**
     * Each label layout forwards its tap to its check box, so tapping the label toggles the box as
     * if the box itself were tapped.
     */
    private fun clicks(holder: ViewHolder, position: Int) {
        holder.li_agent!!.setOnClickListener {
            holder.cb_agent!!.performClick()
        }
        holder.li_manufature!!.setOnClickListener {

            holder.cb_manufature!!.performClick()
        }
        holder.li_trade!!.setOnClickListener {
            holder.cb_trade!!.performClick()

        }
    }

    private fun initIndustrial(holder: ViewHolder, position: Int) {
        // The list is rebuilt on every bind, and its order defines the spinner indices, with
        // "Select" at index 0.
        val arrayPostalIndustry = ArrayList<String>()
        arrayPostalIndustry.add("Select")
        arrayPostalIndustry.add("Trade")
        arrayPostalIndustry.add("Logistic")
        arrayPostalIndustry.add("Insurance")
        arrayPostalIndustry.add("Inspection")
        arrayPostalIndustry.add("Arbitritation")
        arrayPostalIndustry.add("Warehosue")
        arrayPostalIndustry.add("Services")
        populateSpinnerIndustial(holder.spinnerIndustryType!!, arrayPostalIndustry)
        // A null industryType becomes "", which is not in the list, so indexOf returns -1 and
        // setSelection is skipped. A saved "Logistic" gives index 2 and selects it.
        val savedIndex = arrayPostalIndustry.indexOf(infoArrayList!![position].industryType ?: "")
        if (savedIndex >= 0) holder.spinnerIndustryType!!.setSelection(savedIndex)
        if (holder.spinnerIndustryType != null) {
            // The listener captures the bind-time position, so after items move the selection is
            // written into whichever model now sits at that index. A spinner fires onItemSelected
            // once when its adapter is set, storing the saved choice (index 0 when there is none)
            // on every bind.
            holder.spinnerIndustryType!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, spinnerPosition: Int, id: Long) {
                    // spinnerPosition indexes the same list that filled the spinner, so the stored
                    // text is exactly one of the listed options.
                    val industryItem = arrayPostalIndustry[spinnerPosition]
                    infoArrayList!![position].industryType = industryItem
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }

    private fun populateSpinnerIndustial(spinner: Spinner, postalArray: ArrayList<String>,) {
        // Uses context with !!, so this also depends on the two-argument constructor.
        spinner.adapter = SpinnerImagesAdapter(context!!, postalArray, "no images")
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var spinnerIndustryType: Spinner?=null
        var cb_trade: MaterialCheckBox?=null
        var cb_manufature: MaterialCheckBox?=null
        var cb_agent: MaterialCheckBox?=null
        var li_trade: LinearLayout?=null
        var li_manufature: LinearLayout?=null
        var li_agent: LinearLayout?=null

        /**
         * Only the spinner is looked up here, and the check box and layout fields keep their null
         * defaults.
         */
        init {
            spinnerIndustryType = itemView.findViewById(R.id.spinnerIndustryType)

        }
    }

}
