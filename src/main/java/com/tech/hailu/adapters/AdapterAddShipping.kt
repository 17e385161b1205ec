/*
 * Edits a list of shipping-line entries, one EditText per row. A TextWatcher copies each edit into
 * that row's MDShippingLine, so shippingLineArray holds what the user typed. Tapping a row's card
 * sends the position, adapterName and model to addItem. removeItem and addItem change the list and
 * then notify RecyclerView so the rows rebind.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDNetwork.MDShippingLine

import java.util.ArrayList

class AdapterAddShipping : RecyclerView.Adapter<AdapterAddShipping.ViewHolder> {


    var shippingLineArray: ArrayList<MDShippingLine>? = null
    var context: Context? = null
    var addItem: Communicator.addItem? = null
    var adapterName: String? = null
    var isUpdate: Boolean? = false

    /**
     * Leaves shippingLineArray null, so the list must be set before getItemCount or either list
     * method is called.
     */
    constructor() {
    }

    constructor(
        shippingLines: ArrayList<MDShippingLine>,
        context: Context,
        addItem: Communicator.addItem,
        adapterName: String?,
        isUpdate: Boolean?
    ) : this() {
        this.shippingLineArray = shippingLines
        this.context = context
        this.addItem = addItem
        this.adapterName = adapterName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_add_shipping, parent, false)
        return ViewHolder(v)
    }


    override fun getItemCount(): Int {
        return shippingLineArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.d("clickPos","onBindViewHolder called")
        val model = shippingLineArray!![position]
        holder.cvAdd?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                if (addItem != null) {
                    // adapterName is force-unwrapped here, so a tap throws if the adapter was
                    // built without a name.
                    addItem?.addItem(position, adapterName!!, model)
                }
            }

        })

        // The old watcher is removed before setText, because setText fires onTextChanged;
        // otherwise the old watcher would write this text into the previous row's model.
        holder.watcher?.let { holder.etShipping?.removeTextChangedListener(it) }
        if (model.shipping_line != null) {
            holder.etShipping?.setText(model.shipping_line)
        } else {
            holder.etShipping?.setText("")
        }
        // The previous watcher is removed before rebinding, so a reused EditText updates only
        // its current model.
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                model.shipping_line = holder.etShipping?.text.toString()
            }

        }
        holder.watcher = watcher
        holder.etShipping?.addTextChangedListener(watcher)
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var watcher: TextWatcher? = null
        var cvAdd: CardView? = null
        var ivAdd: ImageView? = null
        var etShipping: EditText? = null

        init {
            etShipping = v.findViewById(R.id.etShipping)
            cvAdd = v.findViewById(R.id.cvAdd)
            ivAdd = v.findViewById(R.id.ivAdd)

        }
    }

    /**
     * Rebinding from position onward updates the positions that the click listeners in the later
     * rows captured. For example, removing index 1 from four rows makes the old rows 2 and 3
     * report 1 and 2.
     */
    fun removeItem(position: Int) {
        shippingLineArray!!.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, itemCount)

    }


    /**
     * Inserts a blank MDShippingLine; position must be in 0..size or add throws
     * IndexOutOfBoundsException. For example, with two rows, addItem(2) appends one, itemCount
     * becomes 3, and the range rebind plus the final notifyItemChanged both refresh index 2.
     */
    fun addItem(position: Int) {
        shippingLineArray!!.add(position, MDShippingLine())
        notifyItemInserted(position)
        notifyItemRangeChanged(position, itemCount)
        notifyItemChanged(itemCount - 1)

    }

}
