/*
 * Shows one editable row per BidModel for a trade bid, with price and quantity fields and a row
 * total. Binding first detaches the holder's previous watchers, then fills the views from the
 * model, computes the row's sectionTotal and attaches fresh watchers. Each edit copies the field
 * text back into the model, recomputes that row's total and sums sectionTotal over the whole list
 * for totalChangeListener.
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
import com.tech.hailu.utils.isStringNull

class AdapterBidTrade(
	var productArrayList: ArrayList<BidModel>?
) : RecyclerView.Adapter<AdapterBidTrade.ViewHolder>() {

	/**
	 * Receives the grand total as a string after every price or quantity edit; changeTotal
	 * dereferences it with !!, so it must be assigned before the user types.
	 */
	var totalChangeListener: Communicator.ITotal? = null

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

		val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_trade_bid, parent, false)

		return ViewHolder(view!!)

	}

	override fun getItemCount(): Int {

		return productArrayList!!.size

	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {

		val model = productArrayList!![position]

		// Without this, setData's setText would fire the previous bind's watchers, overwriting the
		// earlier row's model with this row's text and pushing a total.
		holder.priceWatcher?.let { holder.et_price!!.removeTextChangedListener(it) }
		holder.quantityWatcher?.let { holder.et_quantity!!.removeTextChangedListener(it) }

		setData(model, holder)
		// Runs before the watchers are attached and without changeTotal, so binding shows the row
		// total but never reports a grand total.
		changeSectionTotal(model, holder)
		textChangeListeners(model, holder)

	}

	private fun textChangeListeners(model: BidModel, holder: ViewHolder) {

		// A new watcher is added on every bind; onBindViewHolder removes the ones from the
		// earlier bind, so a recycled holder only writes into the model bound to it now.
		val priceWatcher = object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

				model.productPrice = holder.et_price!!.text.toString()

				changeSectionTotal(model, holder)
				changeTotal()

			}

			override fun afterTextChanged(s: Editable?) {}

		}
		holder.priceWatcher = priceWatcher
		holder.et_price!!.addTextChangedListener(priceWatcher)

		val quantityWatcher = object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

				model.productQuantity = holder.et_quantity!!.text.toString()

				changeSectionTotal(model, holder)
				changeTotal()

			}

			override fun afterTextChanged(s: Editable?) {}

		}
		holder.quantityWatcher = quantityWatcher
		holder.et_quantity!!.addTextChangedListener(quantityWatcher)

	}

	/**
	 * Multiplies the parsed quantity and price; for example, quantity "3" and price "20" give 60.
	 * A field for which isStringNull is true counts as 0, so the row shows 0. toInt throws on text
	 * that is not a whole number, and the product can overflow Int.
	 */
	private fun changeSectionTotal(model: BidModel, holder: ViewHolder) {

		var productQuantity = 0

		if (!isStringNull(model.productQuantity!!)) {
			productQuantity += model.productQuantity!!.toInt()
		}

		var productPrice = 0

		if (!isStringNull(model.productPrice!!)) {
			productPrice += model.productPrice!!.toInt()
		}

		model.sectionTotal = productQuantity * productPrice

		holder.tvSectionTotal!!.text = model.sectionTotal.toString()

	}

	/**
	 * Sums sectionTotal over every model in the list, including rows never bound, so each must
	 * already be non-null for the !! to pass.
	 */
	private fun changeTotal() {

		var total = 0

		for (i in productArrayList!!.indices) {
			total += productArrayList!![i].sectionTotal!!
		}

		totalChangeListener!!.changeTotal(total.toString())

		Log.d("totalValue", total.toString())

	}

	private fun setData(model: BidModel, holder: ViewHolder) {

		// The watchers from earlier binds of this holder are removed before setText runs.
		holder.et_price!!.setText(model.productPrice)
		holder.et_quantity!!.setText(model.productQuantity)

		holder.tv_product_name!!.text = model.productName
		holder.tv_freight_currency!!.text = model.productCurrency

	}

	class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

		var tv_freight_currency: TextView? = view.findViewById(R.id.tv_freight_currency)
		var tv_product_name: TextView? = view.findViewById(R.id.tv_product_name)
		var tvSectionTotal: TextView? = view.findViewById(R.id.tvSectionTotal)

		var et_price: EditText? = view.findViewById(com.tech.hailu.R.id.et_price)
		var et_quantity: EditText? = view.findViewById(com.tech.hailu.R.id.et_quantity)

		var priceWatcher: TextWatcher? = null
		var quantityWatcher: TextWatcher? = null

	}
}
