/*
 * Shows a user's own listed items in a RecyclerView, picking one of seven card layouts per row
 * from each model's viewType code (0 to 6). getItemViewType reads the code from productsArray,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder sends the row
 * to the matching set...Data method. Each set...Data method fills the text views and wires two
 * clicks. The options icon reports itemId and position to optionsClick, and the card reports the
 * whole model plus a kind label to cardClick. All methods share the list, the context and the two
 * callbacks, which the four-argument constructor sets.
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
 * The empty primary constructor leaves every field null. productsArray must be assigned before
 * RecyclerView asks for a count or view type, because those methods dereference it with !!.
 */
class AdapterMyProductServices() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Passed only to StaticFunctions.loadImage for trade rows. Inflation uses the parent's context
     * instead.
     */
    var context: Context? = null
    /**
     * Backing list read on every count, view-type and bind call. The adapter keeps this reference
     * and does not copy the list, so callers that change the list must notify the adapter
     * themselves.
     */
    var productsArray: ArrayList<ProductServicesModel> ? = null
    /**
     * Receives the tapped model and a kind label such as "Trade" or "warehouse". Each click
     * handler checks it for null first.
     */
    var cardClick: Communicator.IProductServicesClick? = null
    /**
     * Receives the item id and adapter position when a row's options icon is tapped.
     */
    var optionsClick: Communicator.IMyProductOptionsClicked? = null

    /**
     * Stores the arguments as given. After this constructor, none of the four fields is null
     * unless a caller later sets one to null.
     */
    constructor(context: Context, productsArray: ArrayList<ProductServicesModel>, cardClick: Communicator.IProductServicesClick, optionsClick: Communicator.IMyProductOptionsClicked ) : this() {
        this.context = context
        this.productsArray = productsArray
        this.cardClick = cardClick
        this.optionsClick = optionsClick
    }

    /**
     * Maps viewType codes to layouts: 0 trade, 1 logistic, 2 insurance, 3 inspection, 4
     * arbitration, 5 warehouse, 6 services. The code comes from getItemViewType, so the same
     * number picks the holder here and the cast in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view : View? = null
        var holder : RecyclerView.ViewHolder? = null
        if (viewType == 0){
            view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_my_product_trade, parent, false)
            holder = tradeViewHolder(view)
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_myproduct_logistic, parent, false)
            holder = logisticsViewHolder(view)
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_myproduct_insurance, parent, false)
            holder = insuranceViewHolder(view)
        } else if (viewType == 3) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_myproduct_inspection, parent, false)
            holder = inspectionViewHolder(view)
        } else if (viewType == 4) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_myproduct_arbitration, parent, false)
            holder = arbitrationViewHolder(view)
        } else if (viewType == 5) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_myproduct_warehouse, parent, false)
            holder = warehouseViewHolder(view)
        } else if (viewType == 6) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_myproduct_services, parent, false)
            holder = servicesViewHolder(view)
        }
        // Any code outside 0 to 6 leaves holder null, so this !! throws a NullPointerException
        // while the row is being created.
        return holder!!
    }

    override fun getItemCount(): Int {
        // Throws if productsArray was never set. An empty list gives zero rows, and no other
        // method is then called.
        return productsArray!!.size
    }

    /**
     * Each cast below matches the holder built in onBindViewHolder's partner method,
     * onCreateViewHolder, because both read the same model.viewType. A code outside 0 to 6 binds
     * nothing and leaves the recycled row's old contents in place.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = productsArray!![position]
        // Kept nullable; a null code matches no branch here, though getItemViewType would already
        // have thrown on it.
        val viewType: Int? = model.viewType
        if (viewType == 0) {
            setTradeData(model, holder as tradeViewHolder, position)
        } else if (viewType == 1) {
            setLogisticData(model, holder as logisticsViewHolder, position)
        } else if (viewType == 2) {
            setInsuranceData(model, holder as insuranceViewHolder, position)
        } else if (viewType == 3) {
            setInspectionData(model, holder as inspectionViewHolder, position)
        } else if (viewType == 4) {
            setArbitrationData(model, holder as arbitrationViewHolder, position)
        } else if (viewType == 5) {
            setWarehouseData(model, holder as warehouseViewHolder, position)
        } else if (viewType == 6) {
            setServicesData(model, holder as servicesViewHolder, position)
        }
    }

    /**
     * Runs on every bind. setOnClickListener keeps one listener per view, so a recycled holder
     * drops the listeners of the item it showed before. The position is captured at bind time, so
     * the reported value is the one from the most recent bind of this row.
     */
    private fun setWarehouseData(model: ProductServicesModel, holder: warehouseViewHolder, position: Int) {
        holder.iv_options.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The callback is re-read on each click, so a field changed after binding is still
                // used. A null callback makes the tap do nothing.
                if (optionsClick != null) {
                    optionsClick!!.OnOptionsClick(model.itemId, position)
                }
            }
        })
        holder.cv_warehouse.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (cardClick != null) {
                    // Unlike the other kinds, this label is lowercase. A receiver that compares
                    // labels must match this exact spelling.
                    cardClick!!.CardClick(model, "warehouse")
                }
            }
        })
        // The view named Pol shows the warehouse location.
        holder.tv_warehousePol.text = model.location
        holder.tv_warehouseTitle.text = model.subCategoryName
        // The price goes through toString(), so it appears in its default string form with no
        // currency or number formatting.
        holder.tv_warehouseRate.text = model.price.toString()
    }



    /**
     * Fills an arbitration card with title, description and price, and wires the same two clicks
     * as the other kinds.
     */
    private fun setArbitrationData(
        model: ProductServicesModel,
        holder: arbitrationViewHolder,
        position: Int
    ) {
        holder.iv_options.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (optionsClick != null) {
                    optionsClick!!.OnOptionsClick(model.itemId, position)
                }
            }
        })
        holder.cv_arbitration.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (cardClick != null) {
                    // Label sent with the model so the receiver can tell which kind of card was
                    // tapped.
                    cardClick!!.CardClick(model, "Arbitration")
                }
            }
        })
        holder.tv_arbitrationTitle.text = model.title
        holder.tv_arbitrationDes.text = model.description
        holder.tv_arbitrationRate.text = model.price.toString()
    }

    /**
     * Logistic cards show the pol and pod addresses and the visit count, and they do not display a
     * price.
     */
    private fun setLogisticData(model: ProductServicesModel, holder: logisticsViewHolder, position: Int) {
        holder.iv_options.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (optionsClick != null) {
                    optionsClick!!.OnOptionsClick(model.itemId, position)
                }
            }
        })
        holder.cv_logistic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (cardClick != null) {
                    cardClick!!.CardClick(model, "Logistic")
                }
            }
        })
        holder.tv_logisticsProductName.text = model.title
        holder.tv_logisticPol.text = model.polAddress
        holder.tv_logisticPod.text = model.podAddress
        // visits is assigned directly, so it is already text and shown unchanged.
        holder.tv_viewsCount.text = model.visits
        // The description slot is filled from the model's uom.
        holder.tv_logisticDescription.text = model.uom
    }

    /**
     * Trade is the only kind that loads an image. It also builds a combined minimum-order string.
     */
    private fun setTradeData(model: ProductServicesModel, holder: tradeViewHolder, position: Int) {
        holder.cv_trade.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (cardClick != null) {
                    cardClick!!.CardClick(model, "Trade")
                }
            }
        })
        // The context field may be null when the empty constructor was used. What loadImage does
        // then depends on StaticFunctions.
        StaticFunctions.loadImage(context, model.filePath, holder.iv_tradeProduct)
        holder.iv_options.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (optionsClick != null) {
                    optionsClick!!.OnOptionsClick(model.itemId, position)
                }
            }
        })
        holder.tv_tradeAddress.text = model.addressTitle
        holder.tv_tradeProductName.text = model.title
        // Joins quantity and unit with one space; for example, min_orders 50 and uom "kg" display
        // "50 kg".
        holder.tv_tradeMinOrder.text = model.min_orders.toString() + " " + model.uom
        holder.tv_tradeUnitPrice.text = model.price.toString()
        holder.tv_tradeViewsCount.text = model.visits
    }

    /**
     * Fills an insurance card with description, title and price through the shared click pattern.
     */
    private fun setInsuranceData(
        model: ProductServicesModel,
        holder: insuranceViewHolder,
        position: Int
    ) {
        holder.iv_options.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (optionsClick != null) {
                    optionsClick!!.OnOptionsClick(model.itemId, position)
                }
            }
        })
        holder.cv_insurance.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (cardClick != null) {
                    cardClick!!.CardClick(model, "Insurance")
                }
            }
        })
        holder.tv_insuranceDes.text = model.description
        holder.tv_insuranceTitle.text = model.title
        holder.tv_insuranceRate.text = model.price.toString()
    }

    /**
     * Fills an inspection card the same way as arbitration, but sends the label "Inspection".
     */
    private fun setInspectionData(
        model: ProductServicesModel,
        holder: inspectionViewHolder,
        position: Int
    ) {
        holder.iv_options.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (optionsClick != null) {
                    optionsClick!!.OnOptionsClick(model.itemId, position)
                }
            }
        })
        holder.cv_inspection.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (cardClick != null) {
                    cardClick!!.CardClick(model, "Inspection")
                }
            }
        })
        holder.tv_inspectionTitle.text = model.title
        holder.tv_inspectionDes.text = model.description
        holder.tv_inspectionRate.text = model.price.toString()
    }

    /**
     * Fills the generic services card (code 6) with title, description and price.
     */
    private fun setServicesData(
        model: ProductServicesModel,
        holder: servicesViewHolder,
        position: Int
    ) {
        holder.iv_options.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (optionsClick != null) {
                    optionsClick!!.OnOptionsClick(model.itemId, position)
                }
            }
        })
        holder.cv_services.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (cardClick != null) {
                    cardClick!!.CardClick(model, "Services")
                }
            }
        })
        holder.tv_servicesTitle.text = model.title
        holder.tv_servicesDes.text = model.description
        holder.tv_servicesRate.text = model.price.toString()
    }

    /**
     * Reads the code straight from the model, and null throws here through !!. The value returned
     * decides which layout onCreateViewHolder inflates for this position.
     */
    override fun getItemViewType(position: Int): Int {
        val model = productsArray!![position]
        return model.viewType!!
    }


    /**
     * Each holder looks up its views once, when the row is created, so binding does no searching.
     * Every id must exist in the inflated layout, or the non-null property fails at creation.
     */
    class tradeViewHolder(view : View) : RecyclerView.ViewHolder(view){
        var iv_options: ImageView = view.findViewById<ImageView>(R.id.iv_options)
        var cv_trade: CardView = view.findViewById<CardView>(R.id.cv_trade)
        /**
         * The field name differs from the layout id it reads, R.id.iv_product.
         */
        var iv_tradeProduct: ImageView = view.findViewById<ImageView>(R.id.iv_product)
        var tv_tradeProductName: TextView = view.findViewById<TextView>(R.id.tv_productName)
        var tv_tradeMinOrder: TextView = view.findViewById<TextView>(R.id.tv_minOrder)
        var tv_tradeUnitPrice: TextView = view.findViewById<TextView>(R.id.tv_unitPrice)
        var tv_tradeAddress: TextView = view.findViewById<TextView>(R.id.tv_address)
        var tv_tradeBidsCount: TextView = view.findViewById<TextView>(R.id.tv_bidsCount)
        var tv_tradeViewsCount: TextView = view.findViewById<TextView>(R.id.tv_viewsCount)

    }

    /**
     * Binds the views of adapter_myproduct_logistic, looked up once per created row.
     */
    class logisticsViewHolder(view : View) : RecyclerView.ViewHolder(view){
        var iv_options: ImageView = view.findViewById<ImageView>(R.id.iv_options)
        var cv_logistic: CardView = view.findViewById<CardView>(R.id.cv_logistic)
        var tv_logisticsProductName: TextView = view.findViewById<TextView>(R.id.tv_logisticsProductName)
        var tv_logisticPol: TextView = view.findViewById<TextView>(R.id.tv_logisticPol)
        var tv_logisticPod: TextView = view.findViewById<TextView>(R.id.tv_logisticPod)
        var tv_logisticDescription: TextView = view.findViewById<TextView>(R.id.tv_logisticDescription)
        var tv_bidsCount: TextView = view.findViewById<TextView>(R.id.tv_bidsCount)
        var tv_viewsCount: TextView = view.findViewById<TextView>(R.id.tv_viewsCount)

    }

    /**
     * Binds the views of adapter_myproduct_insurance.
     */
    class insuranceViewHolder(view: View) : RecyclerView.ViewHolder(view){
        var iv_options: ImageView = view.findViewById<ImageView>(R.id.iv_options)
        var cv_insurance: CardView = view.findViewById<CardView>(R.id.cv_insurance)
        var tv_insuranceTitle: TextView = view.findViewById<TextView>(R.id.tv_insuranceTitle)
        var tv_insuranceDes: TextView = view.findViewById<TextView>(R.id.tv_insuranceDes)
        /**
         * Reads R.id.tv_logisticRate, so the insurance layout must contain a view with that id.
         */
        var tv_insuranceRate: TextView = view.findViewById<TextView>(R.id.tv_logisticRate)
    }

    /**
     * Binds the views of adapter_myproduct_inspection.
     */
    class inspectionViewHolder(view: View) : RecyclerView.ViewHolder(view){
        var iv_options: ImageView = view.findViewById<ImageView>(R.id.iv_options)
        var cv_inspection: CardView = view.findViewById<CardView>(R.id.cv_inspection)
        var tv_inspectionTitle: TextView = view.findViewById<TextView>(R.id.tv_inspectionTitle)
        var tv_inspectionDes: TextView = view.findViewById<TextView>(R.id.tv_inspectionDes)
        var tv_inspectionRate: TextView = view.findViewById<TextView>(R.id.tv_inspectionRate)
    }
    /**
     * Binds the views of adapter_myproduct_arbitration.
     */
    class arbitrationViewHolder(view: View) : RecyclerView.ViewHolder(view){
        var iv_options: ImageView = view.findViewById<ImageView>(R.id.iv_options)
        var cv_arbitration: CardView = view.findViewById<CardView>(R.id.cv_arbitration)
        var tv_arbitrationTitle: TextView = view.findViewById<TextView>(R.id.tv_arbitrationTitle)
        var tv_arbitrationDes: TextView = view.findViewById<TextView>(R.id.tv_arbitrationDes)
        var tv_arbitrationRate: TextView = view.findViewById<TextView>(R.id.tv_arbitrationRate)
    }

    /**
     * Binds the views of adapter_myproduct_warehouse.
     */
    class warehouseViewHolder(view: View) : RecyclerView.ViewHolder(view){
        var iv_options: ImageView = view.findViewById<ImageView>(R.id.iv_options)
        var cv_warehouse: CardView = view.findViewById<CardView>(R.id.cv_warehouse)
        var tv_warehouseTitle: TextView = view.findViewById<TextView>(R.id.tv_warehouseTitle)
        var tv_warehousePol: TextView = view.findViewById<TextView>(R.id.tv_warehousePol)
        var tv_warehouseRate: TextView = view.findViewById<TextView>(R.id.tv_warehouseRate)
    }

    /**
     * Binds the views of adapter_myproduct_services, the layout used for code 6.
     */
    class servicesViewHolder(view: View) : RecyclerView.ViewHolder(view){
        var iv_options: ImageView = view.findViewById<ImageView>(R.id.iv_options)
        var cv_services: CardView = view.findViewById<CardView>(R.id.cv_services)
        var tv_servicesTitle: TextView = view.findViewById<TextView>(R.id.tv_servicesTitle)
        var tv_servicesDes: TextView = view.findViewById<TextView>(R.id.tv_servicesDes)
        var tv_servicesRate: TextView = view.findViewById<TextView>(R.id.tv_servicesRate)
    }


}
