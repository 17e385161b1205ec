/*
 * Drives a RecyclerView of offer form rows, one per OfferFormModel in offerFormModelArray, and
 * picks one of two row layouts from the type string. Each bind fills the row's spinners with
 * option lists chosen by type and by the selected weight option, writes spinner choices and edited
 * text back into that row's model, and wires the delete button. Edits to rate, quantity or
 * currency recompute the row's sectionTotal as rate times quantity, then the sum over all rows,
 * which goes to totalChangeListener labelled with the first row's currency. type,
 * offerFormModelArray and context must be set before layout (the three-argument constructor does
 * this), and totalChangeListener must be set before any edit that changes a total, since all are
 * dereferenced with !!.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.OfferFormModel
import com.tech.hailu.utils.addWatcher
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.isStringNull
import com.tech.hailu.utils.removeFrom
import com.tech.hailu.utils.show

class OfferFormAdapter: RecyclerView.Adapter<OfferFormAdapter.ViewHolder> {
    private var viewHolder: OfferFormAdapter.ViewHolder? = null
    private var isPOL:Boolean? = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType 0 comes from FTL or FCL and 1 from LTL or LCL, as mapped in getItemViewType.
        val view = if (viewType == 0) {
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_fcl_ftl_form, parent, false)
        } else {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_lcl_ltl_form, parent, false)

        }
        return ViewHolder(view!!)
    }

    override fun getItemCount(): Int {
        // The row count is the list size, so a null list throws as soon as the RecyclerView asks
        // for it.
        return offerFormModelArray!!.size

    }

    var setLocationDataInAdapter:OfferFormAdapter.RefreshLocationDataInAdapter? = null
    /**
     * Receives the combined total as a "value currency" string each time a rate, quantity or
     * currency field changes.
     */
    var totalChangeListener: Communicator.ITotal? = null
    interface RefreshLocationDataInAdapter {
        fun setLocationData(position: Int, pol: Boolean)
    }

    override fun onBindViewHolder(holder: OfferFormAdapter.ViewHolder, position: Int) {

        // The listeners below capture this model object, so their writes go to it rather than to
        // whatever sits at this position later.
        val model = offerFormModelArray!![position]

        // These lists are created fresh on each bind, so options from an earlier bind are never
        // appended to.
        val per_weight_lists = ArrayList<String>()
        val per_kg_lists = ArrayList<String>()
        val cont_type_lists = ArrayList<String>()
        this.viewHolder = holder
        //cont_type



        if (type!! == "FCL"){
            // Only FCL rows use the container type spinner; for every other type it is hidden and
            // gets no adapter.
            holder.sp_cont_type.show()

            populateContTypSpinner(cont_type_lists,holder)
        }else{
            holder.sp_cont_type.hide()
            if (cont_type_lists.size>0){
                cont_type_lists.clear()
            }
        }
        // Attaches the currency picker to the currency field.
        clicks(holder, model,position)

        // Only row 0 hides its delete button; every other row shows it, so a recycled holder that
        // once bound row 0 gets it back.
        if (position == 0) {
            holder.ib_del_form.hide()

        } else {
            holder.ib_del_form.show()
        }

        // The earlier bind's watchers are removed first, so setting the text writes into no model
        // and recomputes no total.
        holder.watchers.removeFrom(holder.et_currency, holder.et_point_of_loading,
            holder.et_point_of_destination, holder.et_rate_per_kg, holder.et_quantity)
        // These reads use the same list entry as model.
        holder.et_point_of_loading.setText( offerFormModelArray!![position].pointOfLoading)
        holder.et_point_of_destination.setText(offerFormModelArray!![position].pointODestination)
        holder.et_currency.setText(offerFormModelArray!![position].displayCurrency)

        // At least one row always stays: with a single row the click does nothing. Otherwise
        // notifyItemRangeChanged rebinds the rows from position on, so their listeners capture
        // their new positions; for example, deleting row 1 of 3 leaves 2 rows and rebinds from
        // index 1 with count 2.
        holder.ib_del_form.setOnClickListener {
            if (offerFormModelArray!!.size > 1) {
                offerFormModelArray!!.removeAt(position)
                notifyItemRemoved(position)
                notifyItemRangeChanged(position, offerFormModelArray!!.size)
            }
        }

        //Weight selection listener
        holder.sp_by_weight.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            // The chosen weight option is stored in frieght and also decides which units the unit
            // spinner offers.
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                val selected = holder.sp_by_weight.selectedItem.toString()
                model.frieght = selected
                populateKgSpinner(per_kg_lists, holder, selected)
            }
        }

        //Weight unit selection listener
        holder.sp_per_kg.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            // The chosen unit is stored in uom and echoed beside the quantity in tv_weight_unit.
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                val weightUnit = holder.sp_per_kg.selectedItem.toString()
                model.uom = (weightUnit)
                holder.tv_weight_unit.text = weightUnit
            }
        }

        //Cont_type selection
        holder.sp_cont_type.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                val contType = holder.sp_cont_type.selectedItem.toString()
                model.contType = (contType)
            }
        }


        // The weight spinner gets its adapter only after its listener is in place.
        populateWeightSpinner(per_weight_lists, holder)
        // Text watchers are added on every bind after the text is set, and kept in the holder so
        // the next bind removes them.
        textChangeListeners(holder, model)
    }

    /**
     * Multiplies the model's rate by its quantity and shows the product with the model's display
     * currency; both values must be non-null or the !! throws. For example, rate 2.5 and quantity
     * 4 give sectionTotal 10.0, shown as "10.0 USD".
     */
    private fun changeSectionTotal(model: OfferFormModel, holder: ViewHolder) {
        var quanity = 0.0
        var ratePerKg = 0.0
        if (!isStringNull(model.quantity!!.toString())) {
            quanity += model.quantity!!
        }
        if (!isStringNull(model.ratePerKg!!.toString())) {
            ratePerKg += model.ratePerKg!!
        }
        model.sectionTotal = (ratePerKg * quanity)
        holder.tv_frieght.text = "${model.sectionTotal} ${model.displayCurrency}"
    }

    /**
     * Adds up sectionTotal over every row, so any row whose sectionTotal is still null throws; the
     * label uses row 0's currency only. For example, rows holding 10.0 and 5.5 with "EUR" in row 0
     * send "15.5 EUR".
     */
    private fun changeTotal() {
        var totalValue = 0.0
        for (i in 0 until offerFormModelArray!!.size) {
            totalValue += offerFormModelArray!![i].sectionTotal!!

        }
        totalChangeListener!!.changeTotal("${totalValue} ${offerFormModelArray!![0].displayCurrency!!}")
        Log.d("totalValue", totalValue.toString())
    }
    /**
     * Appends ten container types and sets them as the spinner's adapter; the list must arrive
     * empty or entries repeat.
     */
    private fun populateContTypSpinner(
        contTypeArray: ArrayList<String>,
        holder: OfferFormAdapter.ViewHolder
    ) {
        contTypeArray.add("Refrigerated ISO")
        contTypeArray.add("Dry Storage Container")
        contTypeArray.add("Tunnel Container")
        contTypeArray.add("Double Door")
        contTypeArray.add("Insulated")
        contTypeArray.add("Flat Rack Container")
        contTypeArray.add("Open Top")
        contTypeArray.add("Open Side Storage")
        contTypeArray.add("Tanks")
        contTypeArray.add("Roll Container")

        val countryAdapter =
            ArrayAdapter(context!!, android.R.layout.simple_spinner_dropdown_item, contTypeArray)
        holder.sp_cont_type.adapter = countryAdapter
    }
    /**
     * Each watcher writes into the model captured at bind time; the three numeric or currency
     * fields also refresh both totals.
     */
    private fun textChangeListeners(
        holder: OfferFormAdapter.ViewHolder,
        model: OfferFormModel
    ) {
        //currency
        holder.et_currency.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // A currency change only relabels the totals; the numbers stay the same.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                model.displayCurrency = (holder.et_currency.text.toString())
                changeSectionTotal(model, holder)
                changeTotal()

            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })

        //point of loading
        holder.et_point_of_loading.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Empty text is written back too, so clearing a location clears it in the model.
                model.pointOfLoading = (holder.et_point_of_loading.text.toString())
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })
        //point of destination
        holder.et_point_of_destination.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                model.pointODestination = (holder.et_point_of_destination.text.toString())
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })

        //rate_per_kg
        holder.et_rate_per_kg.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // A cleared field, or a lone "-" or "." while typing, counts as zero.
                model.ratePerKg = (holder.et_rate_per_kg.text.toString().toDoubleOrNull() ?: 0.0)
                // The row total is recomputed first, so the sum below already includes this row's
                // new value.
                changeSectionTotal(model, holder)
                changeTotal()
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })

        //quantity
        holder.et_quantity.addWatcher(holder.watchers, object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Same parse rule as the rate field: a cleared or non-numeric quantity counts as
                // zero.
                model.quantity = (holder.et_quantity.text.toString().toDoubleOrNull() ?: 0.0)
                // For example, quantity "3" with a rate of 2.0 gives a section total of 6.0 before
                // the overall sum is rebuilt.
                changeSectionTotal(model, holder)
                changeTotal()

            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
    }


    private fun clicks(
        holder: OfferFormAdapter.ViewHolder,
        model: OfferFormModel,
        position: Int
    ) {

        // Tapping the currency field opens CurrecnyPickerDialog with the title "currency" and
        // hands it the field itself.
        holder.et_currency.setOnClickListener {
            openCurrecyDialog(context!!, "currency", holder.et_currency)
        }
    }
    private fun openCurrecyDialog(context: Context, title: String, editText: EditText) {
        CurrecnyPickerDialog(context, title, editText).showDialog()
    }
    /**
     * The list is shared by every selection within one bind, so it is cleared before each refill.
     * "Weight" gives six units, "Volume" gives two, and any other choice, such as a truck type or
     * container size, leaves the unit spinner empty.
     */
    private fun populateKgSpinner(byKgArray: ArrayList<String>,holder: OfferFormAdapter.ViewHolder, selectedWeight: String) {
        if (byKgArray.size > 0) {
            byKgArray.clear()
        }

        if(selectedWeight=="Weight"){
            byKgArray.add("Quanter")
            byKgArray.add("Pound")
            byKgArray.add("Ton")
            byKgArray.add("Kg")
            byKgArray.add("Jin")
            byKgArray.add("Mount")
        }else if (selectedWeight=="Volume"){
            byKgArray.add("CBM")
            byKgArray.add("cm")
        }
        val countryAdapter =
            ArrayAdapter(context!!, android.R.layout.simple_spinner_dropdown_item, byKgArray)
        holder.sp_per_kg.adapter = countryAdapter

    }
    /**
     * type picks the options: FTL gets ten truck entries, FCL three container sizes, and every
     * other type Weight and Volume.
     */
    private fun populateWeightSpinner(
        array: ArrayList<String>,
        holder: OfferFormAdapter.ViewHolder
    ) {
        if (type == "FTL") {
            array.add("Truck Type")
            array.add("Semi Trailer Truck")
            array.add("Straight Truck")
            array.add("Jumbo Trailer Truck")
            array.add("Tail Lift Truck")
            array.add("Truck Trailer")
            array.add("Flatbed Truck")
            array.add("Lowboy Truck")
            array.add("Refrigerated Trailers")
            array.add("Other")

        } else if (type == "FCL") {
            array.add("20ft")
            array.add("40ft")
            array.add("40ft High Cube")

        } else {
            array.add("Weight")
            array.add("Volume")

        }

        val countryAdapter =
            ArrayAdapter(context!!, android.R.layout.simple_spinner_dropdown_item, array)
        holder.sp_by_weight.adapter = countryAdapter

    }
    /**
     * Read as the row kind in binding, layout choice and spinner filling; null here makes
     * getItemViewType throw.
     */
    public var type: String? = null
    var offerFormModelArray: ArrayList<OfferFormModel>? = null
    var context: Context? = null

    constructor() : super()

    constructor(
        offerFormModelArray: ArrayList<OfferFormModel>?,
        type: String,
        context: Context
    ) : this() {
        // The caller's list object itself is kept, so rows removed by the delete button are
        // removed from the caller's list too.
        this.offerFormModelArray = offerFormModelArray
        this.type = type
        this.context = context
    }

    /**
     * Both row layouts must contain every id looked up here, because each lookup is stored in a
     * non-null property; the rate field comes from R.id.et_amount.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_weight_unit: TextView = view.findViewById(R.id.tv_weight_unit)
        val tv_frieght: TextView = view.findViewById(R.id.tv_frieght)
        val ib_del_form: ImageButton = view.findViewById(R.id.ib_del_form)
        val sp_by_weight: Spinner = view.findViewById(R.id.sp_by_weight)
        val sp_per_kg: Spinner = view.findViewById(R.id.sp_per_kg)
        val et_currency: EditText = view.findViewById(R.id.et_currency)
        val et_point_of_loading: EditText = view.findViewById(R.id.et_point_of_loading)
        val et_point_of_destination: EditText = view.findViewById(R.id.et_point_of_destination)
        val et_rate_per_kg: EditText = view.findViewById(R.id.et_amount)
        val et_quantity: EditText = view.findViewById(R.id.et_quantity)
        val sp_cont_type: Spinner = view.findViewById(R.id.sp_cont_type)
        /**
         * Holds the TextWatchers added in the latest bind, so the next bind can take them off the
         * fields before setting text.
         */
        val watchers = ArrayList<TextWatcher>()

    }

    override fun getItemViewType(position: Int): Int {
        // Only FTL/FCL and LTL/LCL have a layout; any other type fails here
        return (if (type == "FTL" || type == "FCL") {
            // Both full-load types share the first layout.
            0
        } else if (type == "LTL" || type == "LCL") {
            1

        } else {
            null
        })!!
    }


}
