/*
 * Shows a mixed list of ProductServicesModel items in a RecyclerView, giving each item one of
 * seven card layouts chosen by its viewType: 0 trade, 1 logistics, 2 insurance, 3 inspection, 4
 * arbitration, 5 warehouse and 6 services. getItemViewType reads the item's viewType, and
 * onCreateViewHolder inflates the matching layout and wraps it in the matching holder class.
 * onBindViewHolder reads the same viewType again, casts the holder and calls the matching set…Data
 * method. Each set…Data method fills the card's text views and sets a click listener that passes
 * the model and a category string to cardClick.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ProductServicesModel
import com.tech.hailu.utils.StaticFunctions

/**
 * The no-argument constructor leaves the list and context null, so servicsArrayList must be
 * assigned before the RecyclerView asks for the item count or binds a row. context must also be
 * set before any trade item with a filePath is bound.
 */
class AdapterProductServices : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor stores the caller's list itself, and getItemCount, getItemViewType and
     * onBindViewHolder all index straight into it by adapter position.
     */
    var servicsArrayList: ArrayList<ProductServicesModel>? = null
    var context: Context? = null
    /**
     * Optional callback. Each card's listener reads it when the card is tapped, not when it is
     * bound, so assigning it after the list is shown still works for cards already on screen.
     */
    var cardClick: Communicator.IProductServicesClick? = null

    constructor()

    constructor(context: Context, servicsArrayList: ArrayList<ProductServicesModel>) : this() {
        this.servicsArrayList = servicsArrayList
        this.context = context
    }

    /**
     * viewType comes from getItemViewType, so it is the model's viewType. Only 0 to 6 create a
     * holder; any other value leaves holder null, and the !! on return throws a
     * NullPointerException. Each layout is inflated with attachToRoot false because RecyclerView
     * attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        if (viewType == 0) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_trade_myproduct_small, parent, false)
            holder = tradeViewHolder(itemView)
        } else if (viewType == 1) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_logistic_myproduct_small, parent, false)
            holder = logisticsServiceViewHolder(itemView)
        } else if (viewType == 2) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_insurance_myproduct_small, parent, false)
            holder = insuranceViewHolder(itemView)
        } else if (viewType == 3) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_inspection_myproduct_small, parent, false)
            holder = inspectionViewHolder(itemView)
        } else if (viewType == 4) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_arbitration_myproduct_small, parent, false)
            holder = arbitrationViewHolder(itemView)
        } else if (viewType == 5) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_warehouse_myproduct_small, parent, false)
            holder = warehouseViewHolder(itemView)
        } else if (viewType == 6) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_services_myproduct_small, parent, false)
            holder = servicesViewHolder(itemView)
        }
        return holder!!
    }

    /**
     * The casts hold because getItemViewType returned this same model.viewType when the holder was
     * created. For example, a model with viewType 4 got adapter_arbitration_myproduct_small
     * wrapped in arbitrationViewHolder, and here it is cast back to that class for
     * setArbitrationData. A viewType outside 0 to 6 matches no branch, and nothing is bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = servicsArrayList!![position]
        when (model.viewType) {
            0 -> setTradeData(model, holder as tradeViewHolder)
            1 -> setLogisticServicesData(model, holder as logisticsServiceViewHolder)
            2 -> setInsuranceData(model, holder as insuranceViewHolder)
            3 -> setInspectionData(model, holder as inspectionViewHolder)
            4 -> setArbitrationData(model, holder as arbitrationViewHolder)
            5 -> setWarehouseData(model, holder as warehouseViewHolder)
            6 -> setServicesData(model, holder as servicesViewHolder)
        }
    }

    private fun setLogisticServicesData(
        model: ProductServicesModel,
        holder: logisticsServiceViewHolder
    ) {
        // A new listener is set on every bind and replaces the old one, so a recycled card reports
        // the model it shows now, not the model it was first bound to. The string "Logistic" tells
        // the receiver which category was tapped.
        holder.cv_logistic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (cardClick != null) {
                    cardClick!!.CardClick(model, "Logistic")
                }
            }
        })
        // Logistics cards show the means of transport and two addresses instead of a title and a
        // price.
        holder.tv_meanOfTransport.text = model.meansOfTransport
        holder.tv_pol.text = model.polAddress
        holder.tv_pod.text = model.podAddress

    }

    /**
     * Throws if servicsArrayList was never assigned.
     */
    override fun getItemCount(): Int {
        return servicsArrayList!!.size
    }

    private fun setWarehouseData(model: ProductServicesModel, holder: warehouseViewHolder) {
        // Passes the lower-case tag "warehouse" (trade is lower-case too, while the other
        // categories are capitalised), so a receiver comparing tags must use these exact strings.
        holder.cv_warehouse.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (cardClick != null) {
                    cardClick!!.CardClick(model, "warehouse")
                }
            }
        })
        // Warehouse cards take their title from subCategoryName, while the other priced categories
        // use title.
        holder.tv_warehouseTitle.text = model.subCategoryName
        holder.tv_rate.text = model.price.toString()
    }

    private fun setArbitrationData(model: ProductServicesModel, holder: arbitrationViewHolder) {
        holder.cv_arbitration.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (cardClick != null) {
                    cardClick!!.CardClick(model, "Arbitration")
                }
            }
        })
        holder.tv_arbitrationTitle.text = model.title
        holder.tv_rate.text = model.price.toString()
    }

    private fun setTradeData(model: ProductServicesModel, holder: tradeViewHolder) {
        holder.tv_productTitle.text = model.title
        holder.tv_productPrice.text = model.price.toString()
        holder.cv_trade.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (cardClick != null) {
                    cardClick!!.CardClick(model, "trade")
                }
            }
        })
        // No image load is started when filePath is null. Any load still running for the previous
        // item and the image view are cleared instead, so a recycled holder does not keep the
        // image it showed for its previous item.
        if (model.filePath != null) {
            // Loads filePath into the product image using the adapter's context, which is why
            // context must be set whenever a trade item has a filePath.
            StaticFunctions.loadImage(context, model.filePath, holder.iv_productImg)

        } else {
            StaticFunctions.clearGlideImage(holder.iv_productImg)
            holder.iv_productImg.setImageDrawable(null)
        }
    }

    private fun setInsuranceData(model: ProductServicesModel, holder: insuranceViewHolder) {
        holder.cv_Insurance.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (cardClick != null) {
                    cardClick!!.CardClick(model, "Insurance")
                }
            }
        })
        holder.tv_insuranceTitle.text = model.title
        holder.tv_rateInsurance.text = model.price.toString()
    }

    private fun setInspectionData(model: ProductServicesModel, holder: inspectionViewHolder) {
        holder.cv_inspection.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (cardClick != null) {
                    cardClick!!.CardClick(model, "Inspection")
                }
            }
        })
        holder.tv_inspectionTitle.text = model.title
        holder.tv_rate.text = model.price.toString()
    }

    private fun setServicesData(model: ProductServicesModel, holder: servicesViewHolder) {
        holder.cv_Services.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (cardClick != null) {
                    cardClick!!.CardClick(model, "Service")
                }
            }
        })
        holder.tv_serviceTitle.text = model.title
        holder.tv_rate.text = model.price.toString()
    }

    /**
     * Reads viewType from the same list position that onBindViewHolder uses later. A null viewType
     * throws at the !!.
     */
    override fun getItemViewType(position: Int): Int {
        val model = servicsArrayList!![position]
        return model.viewType!!
    }

    /**
     * The views are looked up once, when the holder is created, and reused on every rebind of a
     * recycled row.
     */
    class tradeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cv_trade: CardView = itemView.findViewById(R.id.cv_trade)
        var iv_productImg: ImageView = itemView.findViewById(R.id.iv_productImg)
        var tv_productTitle: TextView = itemView.findViewById(R.id.tv_productTitle)
        var tv_productPrice: TextView = itemView.findViewById(R.id.tv_productPrice)
    }

    class logisticsServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cv_logistic: CardView = itemView.findViewById(R.id.cv_logistic)
        var tv_meanOfTransport: TextView = itemView.findViewById(R.id.tv_meanOfTransport)
        var tv_pol: TextView = itemView.findViewById(R.id.tv_pol)
        var tv_pod: TextView = itemView.findViewById(R.id.tv_pod)
    }

    class insuranceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cv_Insurance: CardView = itemView.findViewById(R.id.cv_Insurance)
        var tv_insuranceTitle: TextView = itemView.findViewById(R.id.tv_insuranceTitle)
        /**
         * Insurance cards use their own rate id, tv_rateInsurance, instead of the tv_rate id
         * shared by the other priced layouts.
         */
        var tv_rateInsurance: TextView = itemView.findViewById(R.id.tv_rateInsurance)
    }

    class inspectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cv_inspection: CardView = itemView.findViewById(R.id.cv_inspection)
        var tv_inspectionTitle: TextView = itemView.findViewById(R.id.tv_inspectionTitle)
        /**
         * The arbitration, warehouse and services layouts use the same tv_rate id. Each holder
         * searches only its own inflated view, so the shared id never mixes up cards.
         */
        var tv_rate: TextView = itemView.findViewById(R.id.tv_rate)
    }

    class arbitrationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cv_arbitration: CardView = itemView.findViewById(R.id.cv_arbitration)
        var tv_arbitrationTitle: TextView = itemView.findViewById(R.id.tv_arbitrationTitle)
        var tv_rate: TextView = itemView.findViewById(R.id.tv_rate)
    }

    class warehouseViewHolder(itemViewof: View) : RecyclerView.ViewHolder(itemViewof) {
        var cv_warehouse: CardView = itemViewof.findViewById(R.id.cv_warehouse)
        var tv_warehouseTitle: TextView = itemViewof.findViewById(R.id.tv_warehouseTitle)
        var tv_rate: TextView = itemViewof.findViewById(R.id.tv_rate)
    }

    class servicesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cv_Services: CardView = itemView.findViewById(R.id.cv_Services)
        var tv_serviceTitle: TextView = itemView.findViewById(R.id.tv_serviceTitle)
        var tv_rate: TextView = itemView.findViewById(R.id.tv_rate)
    }


}
