/*
 * Edits a list of preferred routes, with each row having a pol field and a pod field. When a row
 * is bound, the model's text is put into the fields, and TextWatchers then write each change back
 * into the same MDPrefferedRoutes object, so polpods keeps the user's input. Tapping the card
 * reports the position and adapterName through addItem. Tapping either field sets isPOL and
 * reports a "pol" or "pod" tag through locationClickListener. No constructor sets that listener,
 * so it must be assigned afterwards or field taps report nothing.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDPrefferedRoutes

import java.util.ArrayList

class AdapterAddPreffered : RecyclerView.Adapter<AdapterAddPreffered.ViewHolder> {
    /**
     * Keeps the holder bound most recently; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewHolder: ViewHolder
    var polpods: ArrayList<MDPrefferedRoutes>? = null
    var context: Context? = null
    var addItem: Communicator.AddPreffered? = null
    /**
     * Records which field was tapped last: true after a pol tap, false after a pod tap.
     */
    var isPOL: Boolean? = false
    var locationClickListener: locationListener? = null
    var adapterName: String? = null

    /**
     * Leaves polpods null, so the list must be set before the adapter is attached, or getItemCount
     * throws.
     */
    constructor() {

    }

    constructor(
        polpods: ArrayList<MDPrefferedRoutes>,
        context: Context,
        addItem: Communicator.AddPreffered,
        adapterName: String?,
    ) : this() {
        this.polpods = polpods
        this.context = context
        this.addItem = addItem
        this.adapterName = adapterName

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_add_preffered_routes, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return polpods!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = polpods!![position]
        holder.cvAdd?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The position passed on is the one captured at bind time, along with adapterName,
                // so one receiver can serve several of these adapters.
                if (addItem != null) {
                    addItem?.AddPreffered(position, adapterName)
                }
            }

        })

        holder.etPol?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                isPOL=true
                locationClickListener?.locationClick(adapterName,position,"pol")

            }

        })

        holder.etPod?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                isPOL=false
                locationClickListener?.locationClick(adapterName,position, "pod")

            }

        })


        // Removing before setText matters because setText fires onTextChanged; an old watcher
        // still attached would copy this row's text into the model of the row it was bound to
        // before.
        holder.polWatcher?.let { holder.etPol?.removeTextChangedListener(it) }
        holder.podWatcher?.let { holder.etPod?.removeTextChangedListener(it) }

        // A null pol or pod clears the field, so a recycled view never keeps text from
        // another row.
        holder.etPol?.setText(model.pol ?: "")

        holder.etPod?.setText(model.pod ?: "")

        // Watchers from an earlier bind are removed above, so each EditText only writes into
        // the model of the row it currently shows.
        holder.etPol?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The whole current text replaces model.pol on every keystroke. For example,
                // typing "ab" stores "a" and then "ab".
                model.pol = holder.etPol?.text.toString()
            }

        }.also { holder.polWatcher = it })

        holder.etPod?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                model.pod = holder.etPod?.text.toString()
            }

        }.also { holder.podWatcher = it })
        // Overwritten on every bind, so it tracks the last row drawn, not any row chosen by the
        // user.
        viewHolder = holder


    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var cvAdd: CardView? = null
        var ivAdd: ImageView? = null
        var etPol: EditText? = null
        var etPod: EditText? = null
        var polWatcher: TextWatcher? = null
        var podWatcher: TextWatcher? = null

        init {
            etPol = v.findViewById(R.id.etPol)
            etPod = v.findViewById(R.id.etPod)
            cvAdd = v.findViewById(R.id.cvAdd)
            ivAdd = v.findViewById(R.id.ivAdd)
        }
    }

    interface locationListener {
        fun locationClick(adapterName: String?, position: Int, s: String)
    }


}
