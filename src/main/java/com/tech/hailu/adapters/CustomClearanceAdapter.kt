/*
 * Supplies one row per AddProductTradeModel in the list given to the secondary constructor. Each
 * row inflates adapter_custom_clearance and exposes its et_charges_for field through the
 * ViewHolder.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.AddProductTradeModel
import java.util.ArrayList

class CustomClearanceAdapter() : RecyclerView.Adapter<CustomClearanceAdapter.ViewHolder>() {
    var addProductTradeArr: ArrayList<AddProductTradeModel>? = null

    constructor(addProductTradeArr: ArrayList<AddProductTradeModel >?) : this() {
        this.addProductTradeArr = addProductTradeArr
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_custom_clearance, parent, false)
        return ViewHolder(view)
    }

    /**
     * The list must be passed through the secondary constructor, because a null list makes the !!
     * here throw.
     */
    override fun getItemCount(): Int {
        return addProductTradeArr!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = addProductTradeArr!![position]

    }


    /**
     * Looks up et_charges_for once per inflated row, so a bind does not search the view again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var et_charges_for: EditText

        init {
            et_charges_for = view.findViewById(R.id.et_charges_for)
        }
    }
}
