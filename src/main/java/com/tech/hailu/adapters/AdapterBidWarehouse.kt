/*
 * Shows one editable row per BidModel for a warehouse bid, with duration, quantity and price
 * fields, and reports the grand total across all rows. Binding runs in a fixed order: detach the
 * holder's stored watchers, fill the views from the model, compute sectionTotal, then attach new
 * watchers through addWatcher so they are kept in the holder's watchers list. Each edit copies the
 * field text into the model, recomputes that row's sectionTotal and sends the summed total of the
 * list to totalChangeListener. sectionTotal is kept only in the model; no view in the row displays
 * it.
 */
package com.tech.hailu.adapters

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidModel
import com.tech.hailu.utils.addWatcher
import com.tech.hailu.utils.isStringNull
import com.tech.hailu.utils.removeFrom

class AdapterBidWarehouse(
	var productArrayList: ArrayList<BidModel>?
) : RecyclerView.Adapter<AdapterBidWarehouse.ViewHolder>() {

	/**
	 * Must be assigned before the first edit, since changeTotal dereferences it with !!; it
	 * receives the total as a string.
	 */
	var totalChangeListener: Communicator.ITotal? = null

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

		val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_warehouse_bid, parent, false)

		return ViewHolder(view!!)

	}

	override fun getItemCount(): Int {

		return productArrayList!!.size

	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {

		val model = productArrayList!![position]

		// Runs before setData so that the setText calls there cannot fire the last bind's
		// watchers, which would write into the previously bound model and push a total.
		holder.watchers.removeFrom(holder.et_duration, holder.et_quantity, holder.et_price)

		setData(model, holder)
		// Sets this row's sectionTotal without calling changeTotal, so binding alone never reports
		// a total.
		changeSectionTotal(model, holder)
		textChangeListeners(model, holder)

	}

	/**
	 * Multiplies the three parsed fields; for example, duration "2", quantity "3" and price "20"
	 * give 120. Any field for which isStringNull is true leaves its factor at 0, making the
	 * product 0. toInt throws on text that is not a whole number, and the product can overflow
	 * Int.
	 */
	private fun changeSectionTotal(model: BidModel, holder: ViewHolder) {

		var duration = 0

		if (!isStringNull(model.duration!!)) {
			duration += model.duration!!.toInt()
		}

		var productQuantity = 0

		if (!isStringNull(model.productQuantity!!)) {
			productQuantity += model.productQuantity!!.toInt()
		}

		var productPrice = 0

		if (!isStringNull(model.productPrice!!)) {
			productPrice += model.productPrice!!.toInt()
		}

		model.sectionTotal = duration * productQuantity * productPrice

	}

	/**
	 * Sums sectionTotal over every model, including rows never bound, so each must be non-null for
	 * the !! to pass.
	 */
	private fun changeTotal() {

		var total = 0

		for (i in productArrayList!!.indices) {
			total += productArrayList!![i].sectionTotal!!
		}

		totalChangeListener!!.changeTotal(total.toString())

		Log.d("totalValue", total.toString())

	}

	private fun textChangeListeners(model: BidModel, holder: ViewHolder) {

		// The three watchers are added on each bind and kept in the holder, so the next bind of
		// a recycled holder removes them before setting its text.
		holder.et_duration!!.addWatcher(holder.watchers, object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

			// Reads the field itself rather than s; both hold the new text when this runs, and the
			// same holds for the other two watchers.
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

				model.duration = holder.et_duration!!.text.toString()

				changeSectionTotal(model, holder)
				changeTotal()

			}

			override fun afterTextChanged(s: Editable?) {}

		})

		holder.et_quantity!!.addWatcher(holder.watchers, object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

				model.productQuantity = holder.et_quantity!!.text.toString()

				changeSectionTotal(model, holder)
				changeTotal()

			}

			override fun afterTextChanged(s: Editable?) {}

		})

		holder.et_price!!.addWatcher(holder.watchers, object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

				model.productPrice = holder.et_price!!.text.toString()

				changeSectionTotal(model, holder)
				changeTotal()

			}

			override fun afterTextChanged(s: Editable?) {}

		})

	}

	private fun setData(model: BidModel, holder: ViewHolder) {

		// Watchers from earlier binds of this holder are removed before these setText calls.
		holder.et_duration!!.setText(model.duration)
		holder.et_quantity!!.setText(model.productQuantity)
		holder.et_price!!.setText(model.productPrice)

		holder.tv_freight_currency!!.text = model.productCurrency
		holder.tv_unit_time!!.text = model.timeUnit
		holder.tv_uom!!.text = model.uom

	}

	class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

		var et_price: EditText? = view.findViewById(com.tech.hailu.R.id.et_price)
		var et_quantity: EditText? = view.findViewById(com.tech.hailu.R.id.et_quantity)
		var et_duration: EditText? = view.findViewById(R.id.et_duration)

		var tv_freight_currency: TextView? = view.findViewById(R.id.tv_freight_currency)
		var tv_unit_time: TextView? = view.findViewById(R.id.tv_unit_time)
		var tv_uom: TextView? = view.findViewById(R.id.tv_uom)

		/**
		 * Holds the watchers attached on the latest bind, so the next bind of this holder can
		 * detach them from the three fields.
		 */
		val watchers = ArrayList<TextWatcher>()

	}
}
