/*
 * Shows a list of logistics invoice freight lines as editable rows and writes the user's edits
 * back into the same LogisticsInvoiceModel objects the caller passed in. One row layout is chosen
 * for the whole list from loadCapacity and meansOfTransport: LTL, LCL or Air get the
 * weight-and-rate layout, and anything else gets the container layout, which FTL switches to
 * trucks. On each bind the fields are filled from the model, text watchers and spinner listeners
 * are attached, and the row's tag is set to the model. The watchers recompute the row total as
 * price times quantity and store it in the model. The tag identity check keeps watchers left from
 * earlier binds of a recycled row from touching other models.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.LogisticsInvoiceModel
import com.tech.hailu.utils.hide

/**
 * Holds the list and the two mode strings for its whole lifetime, so every row is in the same mode
 * and getItemViewType returns one value for all positions. mContext is used only to build the
 * spinner adapters.
 */
class EditLogisticsInvoiceAdapter(
    val mContext: Context,
    val logisticFreightArray: ArrayList<LogisticsInvoiceModel>?,
    val meansOfTransport: String,
    val loadCapacity: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * viewType 0 gets the LCL/LTL layout and LclLtlViewHolder; any other value gets the FCL layout
     * and FclViewHolder. This must agree with the test in onBindViewHolder, which casts the holder
     * without checking it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_edit_logistics_invoice_lcl_ltl, parent, false)
            LclLtlViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_edit_logistics_invoice_fcl, parent, false)
            FclViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        // The list must not be null, because the !! throws a NullPointerException for a null list;
        // an empty list just shows no rows.
        return logisticFreightArray!!.size
    }

    /**
     * Runs while the tag is null, so these setText calls make no model writes. The unit label
     * joins the currency and the unit, so currency "USD" gives "USD / " followed by perUnit.
     */
    private fun setLtlData(model: LogisticsInvoiceModel, holder: LclLtlViewHolder) {
        holder.etPod.setText(model.pod)
        holder.etPol.setText(model.pol)
        holder.etTotalWeight.setText(model.freightQuantity.toString())
        holder.tvWeightUnit.setText(model.perUnit.toString())
        holder.etFreightRate.setText(model.freightPrice.toString())
        holder.tvCurrencyPerUnit.setText(model.currency + " / " + model.perUnit)
        holder.tvTotalFreight.setText(model.totalFreight)
    }

    override fun getItemViewType(position: Int): Int {
        // Depends only on constructor values. For example, loadCapacity "FCL" with any transport
        // other than "Air" gives 1, while "FCL" with "Air" gives 0.
        return if (loadCapacity == "LTL" || loadCapacity == "LCL" || meansOfTransport == "Air") 0
        else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = logisticFreightArray?.get(position)
        // The tag is cleared while the fields are filled, so no earlier bind's watcher writes
        // these values into its own model; afterwards only this model's watchers act on edits.
        holder.itemView.tag = null
        // This is the negation of the getItemViewType test, and the casts below hold only because
        // both use the same condition.
        if (!(loadCapacity == "LTL" || loadCapacity == "LCL" || meansOfTransport == "Air")) {
            val holderFcl = holder as FclViewHolder
            // setSpinners must run first, because setFclData casts the spinners' adapters to
            // ArrayAdapter and looks up the saved selections in them.
            setSpinners(holderFcl)
            setFclData(model!!, holderFcl)
            // Watchers are added on every bind and stay on the views. Each one captures this model
            // and acts only while the tag still points to it.
            fclTextChangeListeners(model, holderFcl)
        } else {
            val holderLtl = holder as LclLtlViewHolder
            setLtlData(model!!, holderLtl)
            ltlTextChangeListeners(model, holderLtl)
        }
        // Set last, so that user edits from now on pass the identity checks of the watchers just
        // added.
        holder.itemView.tag = model
    }

    /**
     * Each watcher copies its edited field into the model, and the rate and weight watchers also
     * refresh the total through changeLtlTotalFreight. They act in onTextChanged, so the model
     * follows every keystroke.
     */
    private fun ltlTextChangeListeners(model: LogisticsInvoiceModel, holder: LclLtlViewHolder) {
        holder.etPol.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (holder.itemView.tag !== model) return
                // Blank text is written back too, so clearing the field clears the port in the
                // model.
                model.pol = holder.etPol.text.toString()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        holder.etPod.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (holder.itemView.tag !== model) return
                model.pod = holder.etPod.text.toString()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        holder.etFreightRate.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (holder.itemView.tag !== model) return
                // Blank rate text is skipped, so clearing the field keeps the old price and the
                // old total. The weight field below follows the same rule for quantity.
                if (holder.etFreightRate.text.toString().trim().isNotEmpty()) {
                    // Only whole numbers are taken. Text such as "12.5" does not parse to Int and
                    // is ignored, so the model keeps its last price.
                    model.freightPrice = holder.etFreightRate.text.toString().toIntOrNull() ?: return
                    changeLtlTotalFreight(model, holder)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        holder.etTotalWeight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (holder.itemView.tag !== model) return
                if (holder.etTotalWeight.text.toString().trim().isNotEmpty()) {
                    // Quantity is stored as text and only parsed as a decimal when the total is
                    // computed; text that is not a number leaves the total as it was.
                    model.freightQuantity = holder.etTotalWeight.text.toString()
                    changeLtlTotalFreight(model, holder)

                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun changeLtlTotalFreight(
        model: LogisticsInvoiceModel,
        holder: LclLtlViewHolder
    ) {
        // Total = price × quantity. For example, price 50 and quantity "20" store "1000" and
        // display "1000 USD" when currency is USD; quantity "20.5" stores "1025".
        if ((model.freightPrice != null) && (model.freightQuantity != null)) {
            model.totalFreight = (model.freightPrice.toBigDecimal()
                .times(model.freightQuantity.toBigDecimalOrNull() ?: return)).stripTrailingZeros().toPlainString()
            // Only the view gets the currency suffix. The LTL layout has no watcher on this view,
            // so the model keeps the plain number.
            holder.tvTotalFreight.setText(model.totalFreight + " " + model.currency)
        }
    }

    /**
     * This is the FCL/FTL counterpart. The count and amount fields recompute the total through
     * changeFtlTotalFreight, the total view is mirrored back into the model, and the spinners
     * store the chosen names.
     */
    private fun fclTextChangeListeners(model: LogisticsInvoiceModel, holder: FclViewHolder) {
        holder.etPol.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (holder.itemView.tag !== model) return
                model.pol = holder.etPol.text.toString()
            }


            override fun afterTextChanged(s: Editable?) {}
        })

        holder.etPod.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (holder.itemView.tag !== model) return
                model.pod = holder.etPod.text.toString()

            }

            override fun afterTextChanged(s: Editable?) {}
        })

        holder.etTotalContainers.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (holder.itemView.tag !== model) return

                // toInt throws for text such as "2.5" or for a number beyond Int range. The empty
                // catch then drops the edit, and the model keeps its previous count of trucks
                // (FTL) or containers.
                try {
                    if (holder.etTotalContainers.text.toString().trim().isNotEmpty()) {
                        if (loadCapacity == "FTL")
                            model.noOfTrucks = holder.etTotalContainers.text.toString().toInt()
                        else
                            model.noOfContainers = holder.etTotalContainers.text.toString().toInt()
                        changeFtlTotalFreight(holder, model)
                    }
                } catch (e: Exception) {
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        holder.etAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (holder.itemView.tag !== model) return

                // The price follows the same parsing rule: it must be a whole number, and any
                // other text is swallowed by the catch, leaving the old price.
                try {
                    if (holder.etAmount.text.toString().trim().isNotEmpty()) {
                        model.freightPrice = holder.etAmount.text.toString().toInt()
                        changeFtlTotalFreight(holder, model)
                    }
                } catch (e: Exception) {
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // This watcher also sees the fill in setFclData, but it ignores it because the tag is null
        // then. The stored total is therefore rewritten only after changeFtlTotalFreight runs.
        holder.tvTotalFreight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (holder.itemView.tag !== model) return
                // This copies what the view shows into the model, less the currency suffix that
                // changeFtlTotalFreight adds, so "3600 USD" is stored as "3600".
                if (holder.tvTotalFreight.text.toString().trim().isNotEmpty()) {
                    model.totalFreight = holder.tvTotalFreight.text.toString().removeSuffix(" " + model.currency)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Assigning the listener replaces the one from the earlier bind, so unlike the text
        // watchers it needs no tag check. The selected item's text is stored as it is.
        holder.spContainerType.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    model.containerType = holder.spContainerType?.selectedItem.toString()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        holder.spContainerCap.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // In FTL mode this spinner lists truck types, so the choice goes to truckType
                    // instead of containerSize.
                    if (loadCapacity == "FTL")
                        model.truckType = holder.spContainerCap?.selectedItem.toString()
                    else
                        model.containerSize = holder.spContainerCap?.selectedItem.toString()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

    }

    /**
     * Total = price × count, using trucks for FTL and containers otherwise. For example, price
     * 1200 and 3 containers store "3600" and show "3600 USD"; that setText then fires the total
     * watcher, which stores the same number again. Nothing changes while either factor is null.
     * The multiplication is in Int, so a product past Int.MAX_VALUE wraps around instead of
     * failing.
     */
    private fun changeFtlTotalFreight(
        holder: FclViewHolder,
        model: LogisticsInvoiceModel
    ) {
        if (loadCapacity == "FTL") {
            if ((model.freightPrice != null) && (model.noOfTrucks != null)) {
                model.totalFreight = (model.freightPrice.times(model.noOfTrucks)).toString()
                holder.tvTotalFreight.setText(model.totalFreight + " " + model.currency)
            }
        } else {
            if ((model.freightPrice != null) && (model.noOfContainers != null)) {
                model.totalFreight = (model.freightPrice.times(model.noOfContainers)).toString()
                holder.tvTotalFreight.setText(model.totalFreight + " " + model.currency)
            }
        }
    }

    /**
     * Builds fresh spinner adapters on each bind. FTL puts truck types into spContainerCap and
     * sets no adapter on spContainerType; every other mode puts container sizes into
     * spContainerCap and container types into spContainerType.
     */
    private fun setSpinners(holder: FclViewHolder) {
        if (loadCapacity == "FTL") {
            val list = ArrayList<String>()
            list.add("Semi Trailer Truck")
            list.add("Straight Truck")
            list.add("Jumbo Trailer Truck")
            list.add("Tail Lift Truck")
            list.add("Truck Trailer")
            list.add("Flatbed Truck")
            list.add("Lowboy Truck")
            list.add("Refrigerated Trailers")
            list.add("Other")
            val adapter = ArrayAdapter<String>(
                mContext, android.R.layout.simple_spinner_dropdown_item, list
            )
            holder.spContainerCap.adapter = adapter
        } else {
            val list = ArrayList<String>()
            list.add("20ft")
            list.add("40ft")
            list.add("40ft High Cube")
            val adapter = ArrayAdapter<String>(
                mContext, android.R.layout.simple_spinner_dropdown_item, list
            )
            holder.spContainerCap.adapter = adapter

            val containerTypes = ArrayList<String>()
            containerTypes.add("Refrigerated ISO")
            containerTypes.add("Dry Storage Container")
            containerTypes.add("Tunnel Container")
            containerTypes.add("Double Door")
            containerTypes.add("Insulated")
            containerTypes.add("Flat Rack Container")
            containerTypes.add("Open Top")
            containerTypes.add("Open Side Storage")
            containerTypes.add("Tanks")
            containerTypes.add("Roll Container")

            val containerTypeAdapter = ArrayAdapter<String>(
                mContext, android.R.layout.simple_spinner_dropdown_item, containerTypes
            )
            holder.spContainerType.adapter = containerTypeAdapter
        }
    }

    /**
     * Fills the container or truck row while the tag is null. FTL reuses the container count field
     * for the number of trucks and relabels the caption. Saved spinner values are found with
     * getPosition, which matches them by equals against the lists from setSpinners and returns -1
     * for a value that is not listed.
     */
    private fun setFclData(model: LogisticsInvoiceModel, holder: FclViewHolder) {
        holder.etPod.setText(model.pod)
        holder.etPol.setText(model.pol)
        holder.etAmount.setText(model.freightPrice.toString())
        holder.tvCurrency.setText(model.currency)
        holder.tvTotalFreight.setText(model.totalFreight)

        if (loadCapacity == "FTL") {
            holder.etTotalContainers.setText(model.noOfTrucks.toString())
            holder.tvContainerDetCaption.setText("Truck Details")
            holder.spContainerType.hide()
            val adapter = holder.spContainerCap.adapter as ArrayAdapter<String>
            holder.spContainerCap.setSelection(adapter.getPosition(model.truckType))
        } else {
            holder.etTotalContainers.setText(model.noOfContainers.toString())
            val adapter = holder.spContainerCap.adapter as ArrayAdapter<String>
            holder.spContainerCap.setSelection(adapter.getPosition(model.containerSize))

            val containerTypeAdapter = holder.spContainerType.adapter as ArrayAdapter<String>
            holder.spContainerType.setSelection(containerTypeAdapter.getPosition(model.containerType))
        }
    }

    /**
     * Looks up the views of the weight-based layout once per created holder, and later binds reuse
     * them.
     */
    class LclLtlViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val etPol = view.findViewById<EditText>(R.id.etPol)
        val etPod = view.findViewById<EditText>(R.id.etPod)
        val etFreightRate = view.findViewById<EditText>(R.id.etFreightRate)
        val etTotalWeight = view.findViewById<EditText>(R.id.etTotalWeight)
        val tvTotalFreight = view.findViewById<TextView>(R.id.tvTotalFreight)
        val tvWeightCaption = view.findViewById<TextView>(R.id.tvWeightCaption)
        val tvFreightCaption = view.findViewById<TextView>(R.id.tvFreightCaption)
        val tvCurrencyPerUnit = view.findViewById<TextView>(R.id.tvCurrencyPerUnit)
        val tvWeightUnit = view.findViewById<TextView>(R.id.tvWeightUnit)
    }

    /**
     * Shared by FCL and FTL rows. In FTL, etTotalContainers holds the truck count and
     * spContainerCap holds the truck type.
     */
    class FclViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val etPol = view.findViewById<EditText>(R.id.etPol)
        val etPod = view.findViewById<EditText>(R.id.etPod)
        val tvCurrency = view.findViewById<TextView>(R.id.tvCurrency)
        val etTotalContainers = view.findViewById<EditText>(R.id.etTotalContainers)
        val tvTotalFreight = view.findViewById<TextView>(R.id.tvTotalFreight)
        val etAmount = view.findViewById<EditText>(R.id.etAmount)
        val spContainerCap = view.findViewById<Spinner>(R.id.spContainerCap)
        val spContainerType = view.findViewById<Spinner>(R.id.spContainerType)
        val tvContainerDetCaption = view.findViewById<TextView>(R.id.tvContainerDetCaption)
    }
}
