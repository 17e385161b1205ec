/*
 * Shows a mixed list of market listings in a RecyclerView, choosing one of seven row layouts per
 * item from its industry_type. getItemViewType maps each MDMarketProduct to a number from 0 to 6,
 * onCreateViewHolder inflates the matching layout and holder for that number, and onBindViewHolder
 * sends the holder to the set…Data method for the same number. Each set…Data method fills the row
 * from the matching sub-object of the model and wires row and wish-icon clicks to the shared
 * listener. The list must be set before the RecyclerView asks for a count, and setOnClickListener
 * must be called before any row is tapped.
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
import com.tech.hailu.models.MDMarket.MDMarketProduct
import com.tech.hailu.utils.StaticFunctions

/**
 * Can be built empty and filled through its public fields, or through the secondary constructor
 * that sets context and result together.
 */
class AdapterMarket() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every method that reads this uses !!, so it must be set before the adapter is attached;
     * while null, getItemCount, getItemViewType and onBindViewHolder all throw.
     */
    var result: List<MDMarketProduct>? = null
    /**
     * Passed to StaticFunctions.glideImage for the flag and picture images; the no-argument
     * constructor leaves it null.
     */
    var context: Context? = null
    /**
     * Called with !! from every click handler, so a tap on a row or wish icon throws while no
     * listener has been set.
     */
    var listener: OnClickListener? = null
    /**
     * Holds the type getItemViewType computed most recently, which can belong to any position, so
     * it does not describe the row being bound.
     */
    var viewOf: Int? = null

    /**
     * The usual entry point: both fields the adapter reads while binding are set here, so only the
     * listener remains to be supplied.
     */
    constructor(context: Context?, result: List<MDMarketProduct>) : this() {
        this.context = context
        this.result = result
    }

    /**
     * Holds the views of item_market_trade; every field except the flag image is nullable, so
     * setTradeData reaches them through safe calls.
     */
    class tradeViewHolder : RecyclerView.ViewHolder {
        var cvTrade: CardView? = null
        var tvProductName: TextView? = null
        var tvMinOrder: TextView? = null
        var tvUnitPrice: TextView? = null
        var tvCategory: TextView? = null
        var tvAddress: TextView? = null
        var ivWished: ImageView? = null
        var ivPicture: ImageView? = null
        /**
         * Declared lateinit and non-null, unlike its neighbours, so the bind methods pass it to
         * glideImage without a null check.
         */
        lateinit var iv_countryimg: ImageView
        constructor(view: View) : super(view) {
            cvTrade = view.findViewById(R.id.cvTrade)
            tvProductName = view.findViewById(R.id.tvProductName)
            tvMinOrder = view.findViewById(R.id.tvMinOrder)
            tvUnitPrice = view.findViewById(R.id.tvUnitPrice)
            tvCategory = view.findViewById(R.id.tvCategory)
            tvAddress = view.findViewById(R.id.tvAddress)
            iv_countryimg = view.findViewById(R.id.iv_countryimg)
            ivWished = view.findViewById(R.id.ivWished)
            ivPicture = view.findViewById(R.id.ivPicture)
        }
    }
    /**
     * All views of item_market_logistic are lateinit here, so a reference is used directly once
     * the constructor has run.
     */
    class logisticsServiceViewHolder : RecyclerView.ViewHolder {
        lateinit var tvMeansOfTransport: TextView
        lateinit var tvTransportTitle: TextView
        lateinit var tvPOL: TextView
        lateinit var tvPOD: TextView
        lateinit var tvVehiclesType: TextView
        lateinit var tvAddress: TextView
        lateinit var iv_countryimg: ImageView
        lateinit var tvFreight: TextView
        lateinit var tvFreightUnit: TextView
        lateinit var ivMOTIcon: ImageView
        lateinit var ivIsWished: ImageView
        lateinit var cvLogistic: CardView
        constructor(view: View) : super(view) {
            tvMeansOfTransport = view.findViewById(R.id.tvMeansOfTransport)
            tvTransportTitle = view.findViewById(R.id.tvTransportTitle)
            tvPOL = view.findViewById(R.id.tvPOL)
            tvPOD = view.findViewById(R.id.tvPOD)
            tvVehiclesType = view.findViewById(R.id.tvVehiclesType)
            tvAddress = view.findViewById(R.id.tvAddress)
            iv_countryimg = view.findViewById(R.id.iv_countryimg)
            tvFreight = view.findViewById(R.id.tvFreight)
            tvFreightUnit = view.findViewById(R.id.tvFreightUnit)
            ivMOTIcon = view.findViewById(R.id.ivMOTIcon)
            ivIsWished = view.findViewById(R.id.ivIsWished)
            cvLogistic = view.findViewById(R.id.cvLogistic)
        }
    }
    /**
     * Its layout, item_market_insurance, is also inflated for the inspection, arbitration and
     * services types, so these four holders look up the same ids and differ only in which bind
     * method fills them.
     */
    class insuranceViewHolder : RecyclerView.ViewHolder {
        var cvInsurance: CardView? = null
        var tvInsuranceType: TextView? = null
        var tvDescription: TextView? = null
        var tvAddress: TextView? = null
        lateinit var iv_countryimg: ImageView
        var tvRateOffered: TextView? = null
        var ivWished: ImageView? = null
        var ivLogo: ImageView? = null
        constructor(view: View) : super(view) {
            cvInsurance = view.findViewById(R.id.cvInsurance)
            tvInsuranceType = view.findViewById(R.id.tvInsuranceType)
            tvDescription = view.findViewById(R.id.tvDescription)
            tvAddress = view.findViewById(R.id.tvAddress)
            iv_countryimg = view.findViewById(R.id.iv_countryimg)
            tvRateOffered = view.findViewById(R.id.tvRateOffered)
            ivWished = view.findViewById(R.id.ivWished)
            ivLogo = view.findViewById(R.id.ivLogo)
        }
    }
    /**
     * Same fields and ids as insuranceViewHolder; setInspectionData fills tvInsuranceType with the
     * inspection type instead of industry_type.
     */
    class inspectionViewHolder : RecyclerView.ViewHolder {
        var cvInsurance: CardView? = null
        var tvInsuranceType: TextView? = null
        var tvDescription: TextView? = null
        var tvAddress: TextView? = null
        lateinit var iv_countryimg: ImageView
        var tvRateOffered: TextView? = null
        var ivWished: ImageView? = null
        var ivLogo: ImageView? = null
        constructor(view: View) : super(view) {
            cvInsurance = view.findViewById(R.id.cvInsurance)
            tvInsuranceType = view.findViewById(R.id.tvInsuranceType)
            tvDescription = view.findViewById(R.id.tvDescription)
            tvAddress = view.findViewById(R.id.tvAddress)
            iv_countryimg = view.findViewById(R.id.iv_countryimg)
            tvRateOffered = view.findViewById(R.id.tvRateOffered)
            ivWished = view.findViewById(R.id.ivWished)
            ivLogo = view.findViewById(R.id.ivLogo)
        }
    }
    /**
     * Same fields and ids as insuranceViewHolder; setArbitrationData fills them from
     * model.arbitration.
     */
    class arbitrationViewHolder : RecyclerView.ViewHolder {
        var cvInsurance: CardView? = null
        var tvInsuranceType: TextView? = null
        var tvDescription: TextView? = null
        var tvAddress: TextView? = null
        lateinit var iv_countryimg: ImageView
        var tvRateOffered: TextView? = null
        var ivWished: ImageView? = null
        var ivLogo: ImageView? = null
        constructor(view: View) : super(view) {
            cvInsurance = view.findViewById(R.id.cvInsurance)
            tvInsuranceType = view.findViewById(R.id.tvInsuranceType)
            tvDescription = view.findViewById(R.id.tvDescription)
            tvAddress = view.findViewById(R.id.tvAddress)
            iv_countryimg = view.findViewById(R.id.iv_countryimg)
            tvRateOffered = view.findViewById(R.id.tvRateOffered)
            ivWished = view.findViewById(R.id.ivWished)
            ivLogo = view.findViewById(R.id.ivLogo)
        }
    }
    /**
     * Holds the views of item_market_warehouse, the layout used for view type 5, which is also the
     * fallback type for any unknown industry_type.
     */
    class warehouseViewHolder : RecyclerView.ViewHolder {
        var cvWarehouse: CardView? = null
        var ivWished: ImageView? = null
        var tvWarehouseType: TextView? = null
        var tvLocation: TextView? = null
        var tvAvailablefor: TextView? = null
        var tvSpaceAvailablefor: TextView? = null
        var tvRateOffered: TextView? = null
        var tvRateUnit: TextView? = null
        var tvAddress: TextView? = null
        lateinit var iv_countryimg: ImageView
        constructor(view: View) : super(view) {
            cvWarehouse = view.findViewById(R.id.cvWarehouse)
            ivWished = view.findViewById(R.id.ivWished)
            tvWarehouseType = view.findViewById(R.id.tvWarehouseType)
            tvLocation = view.findViewById(R.id.tvLocation)
            tvAvailablefor = view.findViewById(R.id.tvAvailablefor)
            tvSpaceAvailablefor = view.findViewById(R.id.tvSpaceAvailablefor)
            tvRateOffered = view.findViewById(R.id.tvRateOffered)
            tvRateUnit = view.findViewById(R.id.tvRateUnit)
            tvAddress = view.findViewById(R.id.tvAddress)
            iv_countryimg = view.findViewById(R.id.iv_countryimg)
        }
    }
    /**
     * Same fields and ids as insuranceViewHolder; setServicesData fills them from
     * model.prod_service.
     */
    class servicesViewHolder : RecyclerView.ViewHolder {
        var cvInsurance: CardView? = null
        var tvInsuranceType: TextView? = null
        var tvDescription: TextView? = null
        var tvAddress: TextView? = null
        lateinit var iv_countryimg: ImageView
        var tvRateOffered: TextView? = null
        var ivWished: ImageView? = null
        var ivLogo: ImageView? = null
        constructor(view: View) : super(view) {
            cvInsurance = view.findViewById(R.id.cvInsurance)
            tvInsuranceType = view.findViewById(R.id.tvInsuranceType)
            tvDescription = view.findViewById(R.id.tvDescription)
            tvAddress = view.findViewById(R.id.tvAddress)
            iv_countryimg = view.findViewById(R.id.iv_countryimg)
            tvRateOffered = view.findViewById(R.id.tvRateOffered)
            ivWished = view.findViewById(R.id.ivWished)
            ivLogo = view.findViewById(R.id.ivLogo)
        }
    }
    /**
     * Callback for row taps and wish-icon taps; every bind method routes both kinds of tap through
     * the one instance held in listener.
     */
    interface OnClickListener {
        /**
         * name is a fixed label chosen by the bind method: "Trade", "Logistic", "Insurance",
         * "Inspection", "Arbitration", "Warehouse" or "Services".
         */
        fun OnClick(name: String, model: MDMarketProduct)
        /**
         * position is the adapter position captured when the row was bound, so it refers to that
         * index until the row is bound again.
         */
        fun OnLikeClick(id: Int?, model: MDMarketProduct, position: Int)
    }
    /**
     * Replaces any earlier listener; rows already bound read the field at tap time, so they use
     * the new one too.
     */
    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    /**
     * The model is looked up by position on every bind, so a changed result list takes effect on
     * the next bind or notify call.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = result!![position]
        // Branches on holder.itemViewType, the type the holder was created for, so the cast
        // below matches the holder even when the type of another position was asked last.
        when (holder.itemViewType) {
            0 -> {//trade
                val viewHolder = holder as tradeViewHolder
                setTradeData(viewHolder, model, position)
            }
            1 -> {
                val logisticsViewHolder = holder as logisticsServiceViewHolder
                setLogisticServicesData(logisticsViewHolder, model, position)
            }
            2 -> {//insurance
                val insuranceViewHolder = holder as insuranceViewHolder
                setInsuranceData(insuranceViewHolder, model, position)
            }
            3 -> {//inspection
                val inspectionViewHolder = holder as inspectionViewHolder
                setInspectionData(inspectionViewHolder, model, position)
            }
            4 -> {//arbitration
                val arbitrationViewHolder = holder as arbitrationViewHolder
                setArbitrationData(arbitrationViewHolder, model, position)
            }
            5 -> {//warehouse
                val warehouseViewHolder = holder as warehouseViewHolder
                setWarehouseData(warehouseViewHolder, model, position)
            }
            6 -> {//services
                val servicesHolder = holder as servicesViewHolder
                setServicesData(servicesHolder, model, position)
            }
        }
    }
    /**
     * viewType comes from getItemViewType, which returns only 0 to 6, so one branch always runs;
     * four of the seven branches inflate item_market_insurance.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        if (viewType == 0) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_market_trade, parent, false)
            holder = tradeViewHolder(view)
        } else if (viewType == 1) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_market_logistic, parent, false)
            holder = logisticsServiceViewHolder(view)
        } else if (viewType == 2) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_market_insurance, parent, false)
            holder = insuranceViewHolder(view)
        } else if (viewType == 3) {
            // Inspection rows reuse the insurance layout; only the holder class and the bind
            // method differ.
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_market_insurance, parent, false)
            holder = inspectionViewHolder(view)
        } else if (viewType == 4) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_market_insurance, parent, false)
            holder = arbitrationViewHolder(view)
        } else if (viewType == 5) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_market_warehouse, parent, false)
            holder = warehouseViewHolder(view)
        } else if (viewType == 6) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_market_insurance, parent, false)
            holder = servicesViewHolder(view)
        }
        // Stays null only for a viewType outside 0 to 6, which getItemViewType never produces.
        return holder!!
    }

    /**
     * Throws while result is null; an empty list gives 0 and no row is created.
     */
    override fun getItemCount(): Int {
        return result!!.size
    }

    /**
     * No try block here, so a null warehousse or is_wished throws out of onBindViewHolder.
     */
    private fun setWarehouseData(holder: warehouseViewHolder?, model: MDMarketProduct, position: Int) {
        holder!!.cvWarehouse?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener!!.OnClick("Warehouse", model)
            }

        })
        // company_address is shown the same way in every row type.
        holder?.tvAddress?.text = model.company_address
        holder.tvWarehouseType?.text = model.industry_subtype
        // Each read of warehousse repeats the !!, so the first access throws if the listing has no
        // warehouse data.
        holder.tvLocation?.text = model.warehousse!!.location
        holder.tvAvailablefor?.text =
            model.warehousse!!.duration.toString() + " " + model.warehousse!!.timeUnit
        holder.tvSpaceAvailablefor?.text =
            model.warehousse!!.quantity.toString() + " " + model.warehousse!!.uom
        // Joins price, currency, unit and time unit; for example unit_price printing as 5,
        // currency "USD", uom "sqm" and timeUnit "month" give "5 USD/sqm/month".
        holder.tvRateOffered?.text =
            model.warehousse!!.unit_price.toString() + " " + model.warehousse!!.currency +
                    "/" + model.warehousse!!.uom +
                    "/" + model.warehousse!!.timeUnit

        // The wished state picks the icon on each bind, so a recycled row never keeps the previous
        // item's icon; a null is_wished throws.
        if (model.is_wished!!) {
            holder.ivWished?.setImageResource(R.drawable.ic_blue_hand)
        } else {
            holder.ivWished?.setImageResource(R.drawable.ic_gray_hand)
        }
        // The click listener is reassigned on each bind, so it always refers to the model and
        // position of the current item.
        holder?.ivWished?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener!!.OnLikeClick(model.id, model, position)
            }

        })
        // The flag image falls back to ic_flags_24 here; trade and arbitration rows use
        // image_placeholder instead.
        StaticFunctions.glideImage(context, model.company_flag, holder.iv_countryimg, R.drawable.ic_flags_24)
    }

    /**
     * Everything runs inside a try whose catch does nothing, so a null in trade, files or
     * is_wished stops binding at that step and the views not yet set keep the values from the
     * row's previous item.
     */
    private fun setTradeData(holder: tradeViewHolder, model: MDMarketProduct, position: Int) {
        try {
            holder?.cvTrade?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener!!.OnClick("Trade", model)
                }
            })
            // The title, minimum order and price all come from model.trade; a null trade throws on
            // this first read and jumps to the catch.
            holder?.tvProductName?.text = model.trade!!.title
            holder?.tvAddress?.text = model.company_address
            // Joins quantity and unit, for example min_orders 10 and uom "kg" give "10 kg"; a null
            // min_orders throws through the !!.
            holder?.tvMinOrder?.text =
                model.trade!!.min_orders!!.toString() + " " + model.trade!!.uom
            holder?.tvUnitPrice?.text =
                model.trade!!.price!!.toString() + " " + model.trade!!.currency
            holder?.tvCategory?.text = model.industry_subtype
            // Only the first file is shown. With an empty list any load still running for an
            // earlier item is cleared and ivPicture is reset to the placeholder. A null files list
            // throws and lands in the catch.
            if (model.files!!.size > 0) {
                StaticFunctions.glideImage(
                    context,
                    model?.files?.get(0)!!.filePath,
                    holder.ivPicture!!,
                    R.drawable.image_placeholder
                )
            } else {
                StaticFunctions.clearGlideImage(holder.ivPicture)
                holder.ivPicture?.setImageResource(R.drawable.image_placeholder)
            }
            // Set after the picture so that, if the picture code throws, the wish icon keeps its
            // previous state.
            if (model.is_wished!!) {
                holder?.ivWished?.setImageResource(R.drawable.ic_blue_hand)
            } else {
                holder?.ivWished?.setImageResource(R.drawable.ic_gray_hand)
            }

            // Loaded after the wish icon and before the wish click handler, so an exception
            // earlier in the block leaves both flag and handler unset for this bind.
            StaticFunctions.glideImage(context,model?.company_flag, holder.iv_countryimg,R.drawable.image_placeholder)

            // Attached last in the try, so a row whose binding throws earlier keeps the handler
            // from its previous item.
            holder?.ivWished?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener!!.OnLikeClick(model.id, model, position)
                }

            })
        }catch (ex:Exception){

        }
    }

    /**
     * Has no try block, so a null logistic, means_of_transport or is_wished throws out of
     * onBindViewHolder.
     */
    private fun setLogisticServicesData(
        holder: logisticsServiceViewHolder,
        model: MDMarketProduct,
        position: Int
    ) {

        // Both click handlers are attached before any field is read, so they stay in place even if
        // a later line throws.
        holder?.ivIsWished?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener!!.OnLikeClick(model.id, model, position)
            }

        })

        holder?.cvLogistic?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener!!.OnClick("Logistic", model)
            }

        })

        // Shows the mode with the load type in brackets, for example "Road (FTL)"; a null part
        // would print as "null" in the string.
        holder?.tvMeansOfTransport?.text =
            model.logistic!!.means_of_transport + " (" + model.logistic!!.load_capacity + ")"
        // Matched without case, so "road" and "ROAD" both pick the road icon; any value other than
        // Road, Rail or Sea, including an empty one, gets the air icon.
        if (model.logistic!!.means_of_transport!!.equals("Road", true)) {
            holder?.ivMOTIcon?.setBackgroundResource(R.drawable.ic_road_transport)
        } else if (model.logistic!!.means_of_transport!!.equals("Rail", true)) {
            holder?.ivMOTIcon?.setBackgroundResource(R.drawable.ic_loader_trans)
        } else if (model.logistic!!.means_of_transport!!.equals("Sea", true)) {
            holder?.ivMOTIcon?.setBackgroundResource(R.drawable.ic_sea_transport)
        } else {
            holder?.ivMOTIcon?.setBackgroundResource(R.drawable.ic_air_transport)
        }
        StaticFunctions.glideImage(context,model?.company_flag, holder.iv_countryimg,R.drawable.ic_flags_24)
        holder?.tvAddress?.text = model.company_address
        holder?.tvPOL?.text = model.logistic!!.pol
        holder?.tvPOD?.text = model.logistic!!.pod

        if (model.is_wished!!) {
            holder?.ivIsWished?.setImageResource(R.drawable.ic_blue_hand)
        } else {
            holder?.ivIsWished?.setImageResource(R.drawable.ic_gray_hand)
        }

        // The nullable equals with ignoreCase returns false for a null load_capacity, so a null
        // falls through to the shipping-line branch.
        if (model.logistic!!.load_capacity.equals("FTL", true)) {
            holder?.tvTransportTitle?.text = "Truck Type"
            holder?.tvVehiclesType?.text = model.logistic!!.truck_type
            // The freight text is built the same way in all four branches; only the label, the
            // vehicle field and the unit suffix differ.
            holder?.tvFreight?.text =
                model.logistic!!.freight_price.toString() + " " + model.logistic!!.freight_currency
            holder?.tvFreightUnit?.text = "/truck"
        } else if (model.logistic!!.load_capacity.equals("LTL", true)) {
            holder?.tvTransportTitle?.text = "Truck Company Name"
            holder?.tvVehiclesType?.text = model.logistic!!.truck_compnay_name
            holder?.tvFreight?.text =
                model.logistic!!.freight_price.toString() + " " + model.logistic!!.freight_currency
            // For LTL the unit suffix comes from freight_uom, for example "kg" gives "/kg", while
            // FTL and FCL use fixed "/truck" and "/container".
            holder?.tvFreightUnit?.text = "/" + model.logistic!!.freight_uom
        } else if (model.logistic!!.load_capacity.equals("FCL", true)) {
            holder?.tvTransportTitle?.text = "Container Type"
            holder?.tvVehiclesType?.text = model.logistic!!.container_type
            holder?.tvFreight?.text =
                model.logistic!!.freight_price.toString() + " " + model.logistic!!.freight_currency
            holder?.tvFreightUnit?.text = "/container"
        } else {
            holder?.tvTransportTitle?.text = "Shipping Line"
            holder?.tvVehiclesType?.text = model.logistic!!.sea_shipping_company
            holder?.tvFreight?.text =
                model.logistic!!.freight_price.toString() + " " + model.logistic!!.freight_currency
            holder?.tvFreightUnit?.text = "/" + model.logistic!!.freight_uom
        }
    }

    /**
     * Has no try block; a null insurance or is_wished throws out of onBindViewHolder.
     */
    private fun setInsuranceData(
        holder: insuranceViewHolder,
        model: MDMarketProduct,
        position: Int
    ) {
        holder?.ivWished?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener!!.OnLikeClick(model.id, model, position)
            }
        })

        holder?.cvInsurance?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener!!.OnClick("Insurance", model)
            }
        })
        // The heading is the model's industry_type, while inspection rows show their own
        // inspection_type in this view.
        holder?.tvInsuranceType?.text = model.industry_type
        // Set as a background resource, not as the image, so it sits behind any image content of
        // ivLogo.
        holder?.ivLogo?.setBackgroundResource(R.drawable.ic_insurance)
        holder?.tvDescription?.text = model.insurance!!.description
        holder?.tvRateOffered?.text =
            model.insurance!!.rate.toString() + " " + model.insurance!!.currency
        holder?.tvAddress?.text = model.company_address
        if (model.is_wished!!) {
            holder?.ivWished?.setImageResource(R.drawable.ic_blue_hand)
        } else {
            holder?.ivWished?.setImageResource(R.drawable.ic_gray_hand)
        }
        StaticFunctions.glideImage(context,model?.company_flag, holder.iv_countryimg,R.drawable.ic_flags_24)
    }

    /**
     * The flag is loaded before anything can throw, so it is set even when a later null stops the
     * bind.
     */
    private fun setInspectionData(
        holder: inspectionViewHolder,
        model: MDMarketProduct,
        position: Int
    ) {
        StaticFunctions.glideImage(context,model?.company_flag, holder.iv_countryimg,R.drawable.ic_flags_24)
        holder?.ivWished?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener!!.OnLikeClick(model.id, model, position)
            }

        })

        holder?.cvInsurance?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener!!.OnClick("Inspection", model)
            }
        })
        // Reads model.inspection with !!, so an inspection listing without inspection data throws
        // here and leaves description and rate unset.
        holder?.tvInsuranceType?.text = model.inspection!!.inspection_type
        holder?.ivLogo?.setBackgroundResource(R.drawable.ic_inspection)
        holder?.tvDescription?.text = model.inspection!!.description
        holder?.tvRateOffered?.text =
            model.inspection!!.rate.toString() + " " + model.inspection!!.currency
        holder?.tvAddress?.text = model.company_address
        if (model.is_wished!!) {
            holder?.ivWished?.setImageResource(R.drawable.ic_blue_hand)
        } else {
            holder?.ivWished?.setImageResource(R.drawable.ic_gray_hand)
        }
    }

    /**
     * Wrapped in a try with an empty catch, so a null arbitration or is_wished ends binding
     * silently and the remaining views keep their previous content.
     */
    private fun setArbitrationData(
        holder: arbitrationViewHolder,
        model: MDMarketProduct,
        position: Int
    ) {
        try {
            // Attached first, so the wish icon click works even if reading arbitration data throws
            // afterwards.
            holder?.ivWished?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener!!.OnLikeClick(model.id, model, position)
                }
            })

            StaticFunctions.glideImage(context,model?.company_flag, holder.iv_countryimg,R.drawable.image_placeholder)

            holder?.cvInsurance?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener!!.OnClick("Arbitration", model)
                }
            })
            holder?.tvInsuranceType?.text = model.industry_type
            holder?.ivLogo?.setBackgroundResource(R.drawable.ic_arbitration)
            holder?.tvDescription?.text = model.arbitration!!.description
            holder?.tvRateOffered?.text =
                model.arbitration!!.rate.toString() + " " + model.arbitration!!.currency
            holder?.tvAddress?.text = model.company_address
            if (model.is_wished!!) {
                holder?.ivWished?.setImageResource(R.drawable.ic_blue_hand)
            } else {
                holder?.ivWished?.setImageResource(R.drawable.ic_gray_hand)
            }
        } catch (ex: java.lang.Exception) {

        }
    }

    /**
     * Has no try block; a null prod_service or is_wished throws out of onBindViewHolder.
     */
    private fun setServicesData(
        holder: servicesViewHolder,
        model: MDMarketProduct,
        position: Int
    ) {
        holder?.ivWished?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener!!.OnLikeClick(model.id, model, position)
            }
        })

        // Loaded before the data reads, so the flag is set even if a later line throws.
        StaticFunctions.glideImage(context,model?.company_flag, holder.iv_countryimg,R.drawable.ic_flags_24)

        holder?.cvInsurance?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener!!.OnClick("Services", model)
            }
        })
        holder?.tvInsuranceType?.text = model.industry_type
        holder?.ivLogo?.setBackgroundResource(R.drawable.ic_services)
        // Description and rate come from prod_service, the services counterpart of the insurance,
        // inspection and arbitration sub-objects.
        holder?.tvDescription?.text = model.prod_service!!.description
        holder?.tvRateOffered?.text =
            model.prod_service!!.rate.toString() + " " + model.prod_service!!.currency
        holder?.tvAddress?.text = model.company_address
        if (model.is_wished!!) {
            holder?.ivWished?.setImageResource(R.drawable.ic_blue_hand)
        } else {
            holder?.ivWished?.setImageResource(R.drawable.ic_gray_hand)
        }
    }

    /**
     * Maps industry_type, case-insensitive, to a view type: Trade 0, Logistic 1, insurance 2,
     * inspection 3, Arbitration 4, Services 6. Anything else, including an empty string, falls to
     * 5 (warehouse). A null industry_type throws here. The result is also kept in viewOf.
     */
    override fun getItemViewType(position: Int): Int {
        // Throws IndexOutOfBoundsException for a position beyond result, and NullPointerException
        // while result is null.
        val model = result!![position]
        // Checked in this order, so the first case-insensitive match wins, for example "LOGISTIC"
        // gives 1.
        if (model.industry_type!!.equals("Trade", true)) {
            viewOf = 0
        } else if (model.industry_type!!.equals("Logistic", true)) {
            viewOf = 1
        } else if (model.industry_type!!.equals("insurance", true)) {
            viewOf = 2
        } else if (model.industry_type!!.equals("inspection", true)) {
            viewOf = 3
        } else if (model.industry_type!!.equals("Arbitration", true)) {
            viewOf = 4
        } else if (model.industry_type!!.equals("Services", true)) {
            viewOf = 6
        } else {
            viewOf = 5
        }
        // viewOf is assigned in every branch above, so the !! here never sees null.
        return viewOf!!
    }
}
