/*
 * Shows product or service entries from a ProductServicesModel list, one adapter_product_network
 * row each. onBindViewHolder takes the model at the position, and setData fills in the title, a
 * valid-till date turned into text by parseDateToddMMyyyy, and an image loaded through
 * StaticFunctions.glideImageCompress.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.ProductServicesModel
import com.tech.hailu.utils.parseDateToddMMyyyy
import com.tech.hailu.utils.StaticFunctions

class ProductServicesNetworkAdapter() :
    RecyclerView.Adapter<ProductServicesNetworkAdapter.ViewHolder>() {
    var productServicesArray: ArrayList<ProductServicesModel>? = null
    var context: Context? = null

    constructor(productServicesArray: ArrayList<ProductServicesModel>, context: Context) : this() {
        this.productServicesArray = productServicesArray
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_product_network, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Throws if the list was never supplied, as with the no-argument constructor.
        return productServicesArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        var model = productServicesArray!![position]
        setData(holder,model)
    }

    private fun setData(
        holder: ViewHolder,
        model: ProductServicesModel
    ) {
        holder.tv_title.text = model.title
        // equals(null) on the nullable validTill is true only when it is null; the empty text then
        // clears any date left in a recycled row.
        if(model.validTill.equals(null)){
            holder.tv_validDate.text = ""
        }else {
            var date = model.validTill!!.parseDateToddMMyyyy()
            holder.tv_validDate.text = date
        }
        StaticFunctions.glideImageCompress(
            context, model.imagePath, holder.iv_product
        )
    }

    /**
     * The views are non-null properties, so a layout missing any of these three ids makes building
     * the holder throw.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var iv_product: ImageView = view.findViewById(R.id.iv_product)
        var tv_validDate: TextView = view.findViewById(R.id.tv_validDate)
        var tv_title: TextView = view.findViewById(R.id.tv_title)
    }
}
