/*
 * Lists the products added to a logistics offer, one row per OfferFormModel. Each row shows the
 * loading and destination points plus three freight fields. The shipment type given at
 * construction picks one of four labelings for those fields, each with its own hints. Edit and
 * delete taps go to the ItemClicks listener with the row position, and edit also passes the type
 * string back. The listener must be assigned before any icon is tapped.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.tech.hailu.R
import com.tech.hailu.models.OfferFormModel

class AdapterLogisticAddedProduct(var offerFormModelArray: ArrayList<OfferFormModel>, var type : String, var context : Context) : RecyclerView.Adapter<AdapterLogisticAddedProduct.ViewHolder>() {
    /**
     * Set by the owner after construction. Both icon handlers dereference it with !!, so a tap
     * while it is null throws.
     */
    var clickListen : ItemClicks? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_logistic_prodct, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return offerFormModelArray.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.etPOL?.setText(offerFormModelArray[position].pointOfLoading)
        holder.etPOD?.setText(offerFormModelArray[position].pointODestination)
        // Matching ignores case, so "ftl" and "FTL" both take this branch. A type that matches
        // none of the four leaves the three freight fields and their hints as the layout, or a
        // recycled row, left them.
        if (type.equals("FTL",ignoreCase = true)){
            holder.ITransportTitle?.setHint("Truck Details")
            // For full truck loads the first field joins the count and the freight label. For
            // example, noOfTrucks 3 and displayFrieght "Flatbed" give "3 Flatbed". The middle
            // field holds ratePerKg as the freight per truck.
            holder.etTransportType?.setText("${offerFormModelArray[position].noOfTrucks} ${offerFormModelArray[position].displayFrieght}")
            holder.IVRT?.setHint("Freight Per Truck")
            holder.etPriceVahical?.setText("${offerFormModelArray[position].ratePerKg} ${offerFormModelArray[position].displayCurrency}")
            holder.etTotalFreight?.setText("${offerFormModelArray[position].itemFreight} ${offerFormModelArray[position].displayCurrency}")
        }else if (type.equals("LTL",ignoreCase = true)){
            holder.ITransportTitle?.setHint("Unit Freight")
            holder.etTransportType?.setText("${offerFormModelArray[position].ratePerKg} ${offerFormModelArray[position].displayCurrency}")
            holder.IVRT?.setHint("Quantity")
            holder.etPriceVahical?.setText("${offerFormModelArray[position].quantity} ${offerFormModelArray[position].displayUom}")
            holder.etTotalFreight?.setText("${offerFormModelArray[position].itemFreight} ${offerFormModelArray[position].displayCurrency}")
        }else if (type.equals("FCL",ignoreCase = true)){
            holder.ITransportTitle?.setHint("Container Details")
            holder.etTransportType?.setText("${offerFormModelArray[position].noOfTrucks} ${offerFormModelArray[position].displayContType} ${offerFormModelArray[position].displayFrieght}")
            holder.IVRT?.setHint("Freight Per Container")
            holder.etPriceVahical?.setText("${offerFormModelArray[position].ratePerKg} ${offerFormModelArray[position].displayCurrency}")
            holder.etTotalFreight?.setText("${offerFormModelArray[position].itemFreight} ${offerFormModelArray[position].displayCurrency}")
        }else if (type.equals("LCL",ignoreCase = true)){
            holder.ITransportTitle?.setHint("Unit Freight")
            holder.etTransportType?.setText("${offerFormModelArray[position].ratePerKg} ${offerFormModelArray[position].displayCurrency}")
            holder.IVRT?.setHint("Quantity")
            holder.etPriceVahical?.setText("${offerFormModelArray[position].quantity} ${offerFormModelArray[position].displayUom}")
            holder.etTotalFreight?.setText("${offerFormModelArray[position].itemFreight} ${offerFormModelArray[position].displayCurrency}")
        }

        // Handlers are reattached on every bind and carry the position captured at that bind.
        holder.ivDelete?.setOnClickListener {
            clickListen!!.DeleteClick(position)
        }
        holder.ivEdit?.setOnClickListener {
            clickListen!!.EditClick(position,type)
        }

    }

    class ViewHolder(view: View) :  RecyclerView.ViewHolder(view) {
        var etPOL : EditText?=view.findViewById<EditText?>(R.id.etPOL)
        var etPOD : EditText?=view.findViewById<EditText?>(R.id.etPOD)
        var etTransportType : EditText?=view.findViewById<EditText?>(R.id.etTransportType)
        var ITransportTitle : TextInputLayout?=view.findViewById<TextInputLayout?>(R.id.ITransportTitle)
        var etPriceVahical : EditText?=view.findViewById<EditText?>(R.id.etPriceVahical)
        var etTotalFreight : EditText?=view.findViewById<EditText?>(R.id.etTotalFreight)
        var IVRT : TextInputLayout?=view.findViewById<TextInputLayout?>(R.id.IVRT)
        var ivEdit : ImageView?=view.findViewById<ImageView?>(R.id.ivEdit)
        var ivDelete : ImageView?=view.findViewById<ImageView?>(R.id.ivDelete)

    }

    interface ItemClicks{
        fun EditClick(position: Int, type: String)
        fun DeleteClick(position: Int)
    }

}
