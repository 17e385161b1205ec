/*
 * Shows a list of MDMyMarket listings in a RecyclerView, giving each one a card layout chosen by
 * its product's industry_type. getItemViewType turns that string into a code from 0 to 6,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * holder back and hands it to one of seven binders. Each binder fills in counts, address, flag,
 * prices, the selection border and the wish icon. The isSetting flag hides or shows each card's
 * admin row, and a card's tap and its options icon report back through OnClickListener with a
 * category label, the model and its position. result must be set before the list is counted or
 * bound, and listener before any card is tapped.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.MDMarket.MDMyMarket
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

@Suppress("NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING", "NAME_SHADOWING"
)
/**
 * Uses the base RecyclerView.ViewHolder type so one adapter can return seven unrelated holder
 * classes; onBindViewHolder casts back by view type.
 */
class AdapterMyMarket : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed to StaticFunctions.glideImage by all seven binders; the no-arg constructor leaves it
     * null.
     */
    var context: Context?=null
    /**
     * Listings backing the list, indexed by adapter position. It is null after the no-arg
     * constructor, and getItemCount, getItemViewType and onBindViewHolder all dereference it with
     * !!, so it must be assigned before the RecyclerView queries the adapter.
     */
    var result: List<MDMyMarket>?=null
    /**
     * Receives card and options taps. Each click handler unwraps it with !! at tap time, so a tap
     * before setOnClickListener throws NullPointerException.
     */
    var listener: OnClickListener?=null
    /**
     * Written by getItemViewType with the code for the last position it was asked about, so it
     * describes only that position. onBindViewHolder declares its own local viewOf, which hides
     * this field.
     */
    public var viewOf: Int?=null
    /**
     * Passed to every binder as setting and unwrapped with !!: true hides the card's liAdminView,
     * false shows it. The four-argument constructor can store null here, which makes the binders
     * throw; trade and arbitration catch and log it.
     */
    var isSetting:Boolean?=false
    var shareListing:Boolean=false
    /**
     * Leaves context, result and listener null, so a caller using it must assign result before the
     * adapter is queried.
     */
    constructor():super()
    constructor(
        context: Context?,
        result: List<MDMyMarket>,
        isSetting:Boolean?,
        shareListing:Boolean?
    ): this(){
        this.context=context
        this.result=result
        this.isSetting=isSetting
        // shareListing is unwrapped with !!, so this constructor throws on a null value even
        // though the parameter type allows one.
        this.shareListing=shareListing!!
    }

    /**
     * Callback for the two tap targets on each card. name is the label the binder hard-codes
     * (Trade, Logistic, Insurance, Inspection, Arbitration, Warehouse or Services), model is the
     * bound listing and position is the position given at bind time.
     */
    interface OnClickListener{
        fun OnClick(name:String, model:MDMyMarket, position:Int)
        fun OptionsClick(name:String, model:MDMyMarket, position:Int)
    }
    /**
     * Replaces any earlier listener. Handlers read the field when tapped, so cards already bound
     * also report to the new listener.
     */
    fun setOnClickListener(listener: OnClickListener){
        this.listener=listener
    }

    /**
     * Fetches the listing at position and sends it to the binder for the holder's class. isSetting
     * is read at bind time, so changing it affects only cards bound afterwards.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
     // An out-of-range position throws IndexOutOfBoundsException before any branch runs.
     val model = result!![position]
        // The branch is chosen by the holder's own view type, so the cast below always matches
        // the holder. A viewOf of 5 binds the warehouse layout.
        val viewOf=holder.itemViewType
        // A code outside 0 to 6 matches no branch and leaves the holder unbound; getItemViewType
        // only returns codes 0 to 6.
        if(viewOf==0){
           val h=holder as tradeViewHolder
           setTradeData(h,model,position,isSetting)
        } else if(viewOf==1){
            val h2=holder as logisticsServiceViewHolder
           setLogisticServicesData(h2,model,position,isSetting)
        }else if(viewOf==2){
            val h2=holder as insuranceViewHolder
            setInsuranceData(h2,model,position,isSetting)
        }else if(viewOf==3){
            val h2=holder as inspectionViewHolder
            setInspectionData(h2,model,position,isSetting)
        }else if(viewOf==4){
            val h2=holder as arbitrationViewHolder
            setArbitrationData(h2,model,position,isSetting)
        }else if(viewOf==5){
            val h2=holder as warehouseViewHolder
            setWarehouseData(h2,model,position,isSetting)
        }else if(viewOf==6){
            val h2=holder as servicesViewHolder
            setServicesData(h2,model,position,isSetting)
        }
    }
    /**
     * Inflates the layout for viewType without attaching it to parent, since RecyclerView adds the
     * view itself, and wraps it in the matching holder. A viewType with no branch leaves holder
     * null, so the final !! throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder?=null
        if(viewType==0) {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_mymarket_trade, parent, false)
             holder= tradeViewHolder(view)
        }else if(viewType==1){
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_mymarket_logistic, parent, false)
            holder= logisticsServiceViewHolder(view)
        }else if(viewType==2){
            // Types 2, 3, 4 and 6 all inflate item_mymarket_insurance, which is why the
            // inspection, arbitration and services holders look up the same ids, such as
            // cvInsurance and tvInsuranceType, as the insurance holder.
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_mymarket_insurance, parent, false)
            holder= insuranceViewHolder(view)
        }else if(viewType==3){
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_mymarket_insurance, parent, false)
            holder= inspectionViewHolder(view)
        }else if(viewType==4){
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_mymarket_insurance, parent, false)
            holder= arbitrationViewHolder(view)
        }else if(viewType==5){
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_mymarket_warehouse, parent, false)
            holder= warehouseViewHolder(view)
        }else if(viewType==6){
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_mymarket_insurance, parent, false)
            holder= servicesViewHolder(view)
        }
        return holder!!
    }

    /**
     * Throws NullPointerException while result is null; an empty list gives 0, so nothing is
     * bound.
     */
    override fun getItemCount(): Int {
        return result!!.size
    }
    /**
     * Looks up the trade card views once per inflated view so that rebinding reuses them. Each
     * field is nullable: a missing id leaves it null and the binder's ?. calls skip it, except
     * ivFlag and ivPicture, which are unwrapped with !!.
     */
    class tradeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
     var cvTrade: CardView?=itemView.findViewById(R.id.cvTrade)
     var ivOptions: ImageView?=itemView.findViewById(R.id.iv_options)
     var tvViews: TextView?=itemView.findViewById(R.id.tvViews)
     var tvBids: TextView?=itemView.findViewById(R.id.tvBids)
     var tvProductName: TextView?=itemView.findViewById(R.id.tvProductName)
     var tvMinOrder: TextView?=itemView.findViewById(R.id.tvMinOrder)
     var tvUnitPrice: TextView?=itemView.findViewById(R.id.tvUnitPrice)
     var tvCategory: TextView?=itemView.findViewById(R.id.tvCategory)
     var tvAddress: TextView?=itemView.findViewById(R.id.tvAddress)
     var ivWished: ImageView?=itemView.findViewById(R.id.ivWished)
     var ivPicture: ImageView?=itemView.findViewById(R.id.ivPicture)
     var ivFlag: ImageView?=itemView.findViewById(R.id.ivFlag)
     var liAdminView: LinearLayout?=itemView.findViewById(R.id.liAdminView)
    }
    /**
     * Unlike the other holders, its view fields have non-null types, so setLogisticServicesData
     * can call tvMeansOfTransport, ivMOTIcon and cvLogistic directly. Its wish icon is named
     * ivIsWished, not ivWished.
     */
    class logisticsServiceViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var ivOptions: ImageView?=itemView.findViewById(R.id.iv_options)
        var tvViews: TextView?=itemView.findViewById(R.id.tvViews)
        var tvBids: TextView?=itemView.findViewById(R.id.tvBids)
        var tvMeansOfTransport: TextView=itemView.findViewById(R.id.tvMeansOfTransport)
        var tvTransportTitle: TextView=itemView.findViewById(R.id.tvTransportTitle)
        var tvPOL: TextView=itemView.findViewById(R.id.tvPOL)
        var tvPOD: TextView=itemView.findViewById(R.id.tvPOD)
        var tvVehiclesType: TextView=itemView.findViewById(R.id.tvVehiclesType)
        var tvAddress: TextView=itemView.findViewById(R.id.tvAddress)
        var tvFreight: TextView=itemView.findViewById(R.id.tvFreight)
        var tvFreightUnit: TextView=itemView.findViewById(R.id.tvFreightUnit)
        var ivMOTIcon: ImageView=itemView.findViewById(R.id.ivMOTIcon)
        var ivFlag: ImageView=itemView.findViewById(R.id.ivFlag)
        var ivIsWished: ImageView=itemView.findViewById(R.id.ivIsWished)
        var cvLogistic: CardView=itemView.findViewById(R.id.cvLogistic)
        var liAdminView: LinearLayout=itemView.findViewById(R.id.liAdminView)
    }
    /**
     * Holds the views of item_mymarket_insurance for view type 2. The inspection, arbitration and
     * services holders look up the same twelve ids and differ only in which binder fills them.
     */
    class insuranceViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var ivOptions: ImageView?=itemView.findViewById(R.id.iv_options)
        var tvViews: TextView?=itemView.findViewById(R.id.tvViews)
        var tvBids: TextView?=itemView.findViewById(R.id.tvBids)
        var cvInsurance: CardView?=itemView.findViewById(R.id.cvInsurance)
        var tvInsuranceType: TextView?=itemView.findViewById(R.id.tvInsuranceType)
        var tvDescription: TextView?=itemView.findViewById(R.id.tvDescription)
        var tvAddress: TextView?=itemView.findViewById(R.id.tvAddress)
        var tvRateOffered: TextView?=itemView.findViewById(R.id.tvRateOffered)
        var ivWished: ImageView?=itemView.findViewById(R.id.ivWished)
        var ivLogo: ImageView?=itemView.findViewById(R.id.ivLogo)
        var ivFlag: ImageView?=itemView.findViewById(R.id.ivFlag)
        var liAdminView: LinearLayout?=itemView.findViewById(R.id.liAdminView)
    }
    /**
     * A separate class so that onBindViewHolder can cast by view type 3; its fields mirror
     * insuranceViewHolder.
     */
    class inspectionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var ivOptions: ImageView?=itemView.findViewById(R.id.iv_options)
        var tvViews: TextView?=itemView.findViewById(R.id.tvViews)
        var tvBids: TextView?=itemView.findViewById(R.id.tvBids)
        var cvInsurance: CardView?=itemView.findViewById(R.id.cvInsurance)
        var tvInsuranceType: TextView?=itemView.findViewById(R.id.tvInsuranceType)
        var tvDescription: TextView?=itemView.findViewById(R.id.tvDescription)
        var tvAddress: TextView?=itemView.findViewById(R.id.tvAddress)
        var tvRateOffered: TextView?=itemView.findViewById(R.id.tvRateOffered)
        var ivWished: ImageView?=itemView.findViewById(R.id.ivWished)
        var ivLogo: ImageView?=itemView.findViewById(R.id.ivLogo)
        var ivFlag: ImageView?=itemView.findViewById(R.id.ivFlag)
        var liAdminView: LinearLayout?=itemView.findViewById(R.id.liAdminView)
    }
    /**
     * Holder for view type 4, with the same fields as insuranceViewHolder over the same layout.
     */
    class arbitrationViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var ivOptions: ImageView?=itemView.findViewById(R.id.iv_options)
        var tvViews: TextView?=itemView.findViewById(R.id.tvViews)
        var tvBids: TextView?=itemView.findViewById(R.id.tvBids)
        var cvInsurance: CardView?=itemView.findViewById(R.id.cvInsurance)
        var tvInsuranceType: TextView?=itemView.findViewById(R.id.tvInsuranceType)
        var tvDescription: TextView?=itemView.findViewById(R.id.tvDescription)
        var tvAddress: TextView?=itemView.findViewById(R.id.tvAddress)
        var tvRateOffered: TextView?=itemView.findViewById(R.id.tvRateOffered)
        var ivWished: ImageView?=itemView.findViewById(R.id.ivWished)
        var ivLogo: ImageView?=itemView.findViewById(R.id.ivLogo)
        var ivFlag: ImageView?=itemView.findViewById(R.id.ivFlag)
        var liAdminView: LinearLayout?=itemView.findViewById(R.id.liAdminView)
    }
    /**
     * Views of item_mymarket_warehouse, used for view type 5. getItemViewType gives that type to
     * any industry_type it does not recognise.
     */
    class warehouseViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var ivFlag: ImageView?=itemView.findViewById(R.id.ivFlag)
        var ivOptions: ImageView?=itemView.findViewById(R.id.iv_options)
        var tvViews: TextView?=itemView.findViewById(R.id.tvViews)
        var tvBids: TextView?=itemView.findViewById(R.id.tvBids)
        var liAdminView: LinearLayout?=itemView.findViewById(R.id.liAdminView)
        var cvWarehouse: CardView?=itemView.findViewById(R.id.cvWarehouse)
        var ivWished: ImageView?=itemView.findViewById(R.id.ivWished)
        var tvWarehouseType: TextView?=itemView.findViewById(R.id.tvWarehouseType)
        var tvLocation: TextView?=itemView.findViewById(R.id.tvLocation)
        var tvAvailablefor: TextView?=itemView.findViewById(R.id.tvAvailablefor)
        var tvSpaceAvailablefor: TextView?=itemView.findViewById(R.id.tvSpaceAvailablefor)
        var tvRateOffered: TextView?=itemView.findViewById(R.id.tvRateOffered)
        var tvRateUnit: TextView?=itemView.findViewById(R.id.tvRateUnit)
        var tvAddress: TextView?=itemView.findViewById(R.id.tvAddress)
    }
    /**
     * Holder for view type 6, with the same ids as insuranceViewHolder listed in a different
     * order.
     */
    class servicesViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var ivOptions: ImageView?=itemView.findViewById(R.id.iv_options)
        var ivFlag: ImageView?=itemView.findViewById(R.id.ivFlag)
        var tvViews: TextView?=itemView.findViewById(R.id.tvViews)
        var tvBids: TextView?=itemView.findViewById(R.id.tvBids)
        var cvInsurance: CardView?=itemView.findViewById(R.id.cvInsurance)
        var liAdminView: LinearLayout?=itemView.findViewById(R.id.liAdminView)
        var tvInsuranceType: TextView?=itemView.findViewById(R.id.tvInsuranceType)
        var tvDescription: TextView?=itemView.findViewById(R.id.tvDescription)
        var tvAddress: TextView?=itemView.findViewById(R.id.tvAddress)
        var tvRateOffered: TextView?=itemView.findViewById(R.id.tvRateOffered)
        var ivWished: ImageView?=itemView.findViewById(R.id.ivWished)
        var ivLogo: ImageView?=itemView.findViewById(R.id.ivLogo)
    }
    /**
     * Fills the warehouse card from model.product and its warehousse part. It is not wrapped in
     * try, so a null product, warehousse, isSelected or is_wished throws out of onBindViewHolder.
     */
    private fun setWarehouseData(holder: warehouseViewHolder, model: MDMyMarket, position:Int, setting:Boolean?){
        // Both branches are needed because holders are recycled: without show(), a card bound
        // after a hidden one would keep its admin row hidden.
        if(setting!!){
            holder?.liAdminView?.hide()
        }else{
            holder?.liAdminView?.show()
        }
        StaticFunctions.glideImage(context,model.product!!.company_flag,holder?.ivFlag!!,R.drawable.ic_flags_24)
        // The background is set in both branches for the same reason; otherwise a recycled card
        // would keep the previous item's green border.
        if(model.isSelected!!){
            holder?.cvWarehouse?.setBackgroundResource(R.drawable.shape_green_boder)
        }else {
            holder.cvWarehouse?.setBackgroundResource(R.drawable.whitebackground)
        }
        // The handler captures this model and position, so a tap reports them as they were at bind
        // time.
        holder?.ivOptions?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener!!.OptionsClick("Warehouse", model,position)
            }
        })
        // bids and visits go through toString, so a null count would show as the text null.
        holder?.tvBids?.text=model!!.bids.toString()
        holder?.tvViews?.text=model!!.visits.toString()
        holder?.cvWarehouse?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener!!.OnClick("Warehouse", model,position)
            }
        })
        holder?.tvAddress?.text=model.product!!.company_address
        holder?.tvWarehouseType?.text=model.product!!.industry_subtype
        holder?.tvLocation?.text=model.product!!.warehousse!!.location
        // Example: duration 6 and timeUnit month give "6 month".
        holder?.tvAvailablefor?.text=model.product!!.warehousse!!.duration.toString()+" "+model.product!!.warehousse!!.timeUnit.toString()
        holder?.tvSpaceAvailablefor?.text=model.product!!.warehousse!!.quantity.toString()+" "+model.product!!.warehousse!!.uom.toString()
        // Example: unit_price 12.5, currency USD, uom sqm and timeUnit month give "12.5
        // USD/sqm/month"; a null part prints as null.
        holder?.tvRateOffered?.text=model.product!!.warehousse!!.unit_price.toString()+" "+model.product!!.warehousse!!.currency.toString()+"/"+model.product!!.warehousse!!.uom.toString()+"/"+model.product!!.warehousse!!.timeUnit.toString()
        if(model.is_wished!!){
            holder?.ivWished?.setImageResource(R.drawable.ic_blue_hand)
        }else{
            holder?.ivWished?.setImageResource(R.drawable.ic_gray_hand)
        }

    }
     /**
      * Fills the trade card from product.trade. The whole body is inside try, so a null field or a
      * failed step is logged with the position, and the views not yet reached keep whatever the
      * recycled holder showed before.
      */
     private fun setTradeData(holder:tradeViewHolder, model: MDMyMarket, position:Int, setting:Boolean?){
                try {
                    if(setting!!){
                        holder?.liAdminView?.hide()
                    }else{
                        holder?.liAdminView?.show()
                    }
                    if(model.isSelected!!){
                        holder?.cvTrade?.setBackgroundResource(R.drawable.shape_green_boder)
                    }else {
                        holder?.cvTrade?.setBackgroundResource(R.drawable.whitebackground)
                    }
                    holder?.ivOptions?.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            listener!!.OptionsClick("Trade", model,position)
                        }
                    })
                    // Order matters inside the try: a throw here leaves the options listener set
                    // but skips the card tap listener and all the text below.
                    StaticFunctions.glideImage(context,model.product!!.company_flag,holder?.ivFlag!!,R.drawable.ic_flags_24)
                    holder?.cvTrade?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            listener!!.OnClick("Trade", model,position)
                        }
                    })
                    holder?.tvProductName?.text=model.product!!.trade!!.title
                    holder?.tvAddress?.text=model.product!!.company_address
                    // min_orders and price are unwrapped with !!, so a null one jumps to the
                    // catch. Example: min_orders 100 and uom kg give "100 kg"; price 2.5 and
                    // currency USD give "2.5 USD".
                    holder?.tvMinOrder?.text=model.product!!.trade!!.min_orders!!.toString()+" "+model.product!!.trade!!.uom.toString()
                    holder?.tvUnitPrice?.text=model.product!!.trade!!.price!!.toString()+" "+model.product!!.trade!!.currency.toString()
                    holder?.tvCategory?.text=model.product!!.industry_subtype
                    // The image is loaded only when files is non-empty. With no files, a load
                    // still running for an earlier item is cleared and ivPicture shows the
                    // placeholder. A null files list throws and is caught.
                    if(model.product!!.files!!.size>0) {
                        StaticFunctions.glideImage(context, model.product!!.files?.get(0)!!.filePath, holder?.ivPicture!!,R.drawable.image_placeholder)
                    }else{
                        StaticFunctions.clearGlideImage(holder?.ivPicture)
                        holder?.ivPicture?.setImageResource(R.drawable.image_placeholder)
                    }
                    if(model.is_wished!!){
                        holder?.ivWished?.setImageResource(R.drawable.ic_blue_hand)
                    }else{
                        holder?.ivWished?.setImageResource(R.drawable.ic_gray_hand)
                    }
                    // Counts are written last, so any earlier failure leaves the previous item's
                    // counts on a recycled card.
                    holder?.tvBids?.text=model!!.bids.toString()
                    holder?.tvViews?.text=model!!.visits.toString()
                }catch (ex:Exception){
                    // Logs and returns normally, so no exception reaches onBindViewHolder or
                    // RecyclerView.
                    Log.e("AdapterMyMarket", "trade bind failed at position $position", ex)
                }
    }
    /**
     * Fills the logistic card from product.logistic, choosing the transport icon from
     * means_of_transport and the freight labels from load_capacity. There is no try here, so a
     * null product, logistic or means_of_transport throws out of the bind.
     */
    private fun setLogisticServicesData(holder: logisticsServiceViewHolder, model: MDMyMarket, position:Int, setting:Boolean?){
        if(setting!!){
            holder?.liAdminView?.hide()
        }else if(holder!=null){
            holder?.liAdminView?.show()
        }
        holder?.ivOptions?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener!!.OptionsClick("Logistic", model, position)
            }
        })
        if(model.isSelected!!){
            holder.cvLogistic.setBackgroundResource(R.drawable.shape_green_boder)
        }else {
            holder.cvLogistic.setBackgroundResource(R.drawable.whitebackground)
        }
        StaticFunctions.glideImage(context,model.product!!.company_flag,holder?.ivFlag!!,R.drawable.ic_flags_24)
        holder.cvLogistic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener!!.OnClick("Logistic", model,position)
            }
        })
        // Example: means_of_transport Road and load_capacity FTL give "Road (FTL)".
        holder.tvMeansOfTransport.text=model!!.product!!.logistic!!.means_of_transport+" ("+model!!.product!!.logistic!!.load_capacity+")"
        // Matching ignores case. Any value other than road, rail or sea, such as Air, gets the air
        // icon. The icon is set as the view's background, not its image.
        if(model.product!!.logistic!!.means_of_transport!!.equals("Road",true)){
            holder.ivMOTIcon.setBackgroundResource(R.drawable.ic_road_transport)
        }else if(model.product!!.logistic!!.means_of_transport!!.equals("Rail",true)){
            holder.ivMOTIcon.setBackgroundResource(R.drawable.ic_train_transport)
        }else if(model.product!!.logistic!!.means_of_transport!!.equals("Sea",true)){
            holder.ivMOTIcon.setBackgroundResource(R.drawable.ic_sea_transport)
        }else{
            holder.ivMOTIcon.setBackgroundResource(R.drawable.ic_air_transport)
        }
        holder?.tvAddress?.text=model.product!!.company_address
        holder?.tvPOL?.text=model.product!!.logistic!!.pol
        holder?.tvPOD?.text=model.product!!.logistic!!.pod
        if(model.is_wished!!){
            holder?.ivIsWished?.setImageResource(R.drawable.ic_blue_hand)
        }else{
            holder?.ivIsWished?.setImageResource(R.drawable.ic_gray_hand)
        }
        holder?.tvBids?.text=model!!.bids.toString()
        holder?.tvViews?.text=model!!.visits.toString()
        // load_capacity, matched ignoring case, picks the title, the detail field and the freight
        // unit: FTL uses truck_type and /truck, LTL uses truck_compnay_name and /freight_uom, FCL
        // uses container_type and /container. Any other value falls through to the shipping-line
        // branch.
        if(model.product!!.logistic!!.load_capacity.equals("FTL",true)){
            holder?.tvTransportTitle?.text="Truck Type"
            holder?.tvVehiclesType?.text=model.product!!.logistic!!.truck_type
            // Example: freight_price 1200 and freight_currency USD give "1200 USD", followed by
            // the unit "/truck".
            holder?.tvFreight?.text=model.product!!.logistic!!.freight_price.toString()+" "+model.product!!.logistic!!.freight_currency.toString()
            holder?.tvFreightUnit?.text="/truck"
        }else if(model.product!!.logistic!!.load_capacity.equals("LTL",true)){
            holder?.tvTransportTitle?.text="Truck Company Name"
            holder?.tvVehiclesType?.text=model.product!!.logistic!!.truck_compnay_name
            holder?.tvFreight?.text=model.product!!.logistic!!.freight_price.toString()+" "+model.product!!.logistic!!.freight_currency.toString()
            // Example: freight_uom cbm gives "/cbm".
            holder?.tvFreightUnit?.text="/"+model.product!!.logistic!!.freight_uom.toString()
        }
        else if(model.product!!.logistic!!.load_capacity.equals("FCL",true)){
            holder?.tvTransportTitle?.text="Container Type"
            holder?.tvVehiclesType?.text=model.product!!.logistic!!.container_type
            holder?.tvFreight?.text=model.product!!.logistic!!.freight_price.toString()+" "+model.product!!.logistic!!.freight_currency.toString()
            holder?.tvFreightUnit?.text="/container"
        }else {
            holder?.tvTransportTitle?.text="Shipping Line"
            holder?.tvVehiclesType?.text=model.product!!.logistic!!.sea_shipping_company
            holder?.tvFreight?.text=model.product!!.logistic!!.freight_price.toString()+" "+model.product!!.logistic!!.freight_currency.toString()
            holder?.tvFreightUnit?.text="/"+model.product!!.logistic!!.freight_uom.toString()
        }
    }
    /**
     * Fills the insurance card from product.insurance. The type line shows product.industry_type
     * itself, and the logo is fixed to ic_insurance. There is no try, so a null insurance part
     * throws out of the bind.
     */
    private fun setInsuranceData(holder: insuranceViewHolder, model: MDMyMarket, position:Int, setting:Boolean?){
        if(setting!!){
            holder?.liAdminView?.hide()
        }else{
            holder?.liAdminView?.show()
        }

        StaticFunctions.glideImage(context,model.product!!.company_flag,holder?.ivFlag!!,R.drawable.ic_flags_24)
        if(model.isSelected!!){
            holder?.cvInsurance?.setBackgroundResource(R.drawable.shape_green_boder)
        }else {
            holder?.cvInsurance?.setBackgroundResource(R.drawable.whitebackground)
        }
        holder?.ivOptions?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener!!.OptionsClick("Insurance", model, position)
            }
        })
        // Debug logs of the product id and industry type on every bind. The ?. calls print null
        // instead of throwing when product is null, though product!! further down still throws.
        Log.d("product_id",model.product?.id.toString())
        Log.d("industry_type",model.product?.industry_type.toString())
        holder?.tvBids?.text=model!!.bids.toString()
        holder?.tvViews?.text=model!!.visits.toString()
        holder?.cvInsurance?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener!!.OnClick("Insurance", model,position)
            }
        })
        holder?.tvInsuranceType?.text=model.product!!.industry_type
        holder?.ivLogo?.setBackgroundResource(R.drawable.ic_insurance)
        holder?.tvDescription?.text=model.product!!.insurance!!.description
        // Example: rate 1.5 and currency USD give "1.5 USD".
        holder?.tvRateOffered?.text=model.product!!.insurance!!.rate.toString()+" "+model.product!!.insurance!!.currency.toString()
        holder?.tvAddress?.text=model.product!!.company_address
        if(model.is_wished!!){
            holder?.ivWished?.setImageResource(R.drawable.ic_blue_hand)
        }else{
            holder?.ivWished?.setImageResource(R.drawable.ic_gray_hand)
        }
    }
    /**
     * Uses the insurance layout's views, but the type line shows inspection.inspection_type rather
     * than industry_type, and the logo is ic_inspection. It is not wrapped in try.
     */
    private fun setInspectionData(holder: inspectionViewHolder, model: MDMyMarket, position:Int, setting:Boolean?){
        if(setting!!){
            holder?.liAdminView?.hide()
        }else{
            holder?.liAdminView?.show()
        }
        if(model.isSelected!!){
            holder?.cvInsurance?.setBackgroundResource(R.drawable.shape_green_boder)
        }else {
            holder?.cvInsurance?.setBackgroundResource(R.drawable.whitebackground)
        }
        holder?.ivOptions?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener!!.OptionsClick("Inspection", model, position)
            }
        })
        StaticFunctions.glideImage(context,model.product!!.company_flag,holder?.ivFlag!!,R.drawable.ic_flags_24)
        holder?.tvBids?.text=model!!.bids.toString()
        holder?.tvViews?.text=model!!.visits.toString()
        holder?.cvInsurance?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener!!.OnClick("Inspection", model,position)
            }
        })
        holder?.tvInsuranceType?.text=model.product!!.inspection!!.inspection_type
        holder?.ivLogo?.setBackgroundResource(R.drawable.ic_inspection)
        holder?.tvDescription?.text=model.product!!.inspection!!.description
        holder?.tvRateOffered?.text=model.product!!.inspection!!.rate.toString()+" "+model.product!!.inspection!!.currency.toString()
        holder?.tvAddress?.text=model.product!!.company_address
        if(model.is_wished!!){
            holder?.ivWished?.setImageResource(R.drawable.ic_blue_hand)
        }else{
            holder?.ivWished?.setImageResource(R.drawable.ic_gray_hand)
        }
    }
    /**
     * Wrapped in try like the trade binder. A null arbitration part stops binding at that point,
     * and the error is logged.
     */
    private fun setArbitrationData(holder: arbitrationViewHolder, model: MDMyMarket, position:Int, setting:Boolean?){
        // setting!! sits inside the try as well, so a null isSetting is logged here instead of
        // being thrown.
        try {
            if(setting!!){
                holder?.liAdminView?.hide()
            }else{
                holder?.liAdminView?.show()
            }
            // A throw from this point on leaves the options and card listeners from the holder's
            // previous bind in place.
            StaticFunctions.glideImage(context,model.product!!.company_flag,holder?.ivFlag!!,R.drawable.ic_flags_24)
            holder?.ivOptions?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    listener!!.OptionsClick("Arbitration", model, position)
                }
            })
            if(model.isSelected!!){
                holder?.cvInsurance?.setBackgroundResource(R.drawable.shape_green_boder)
            }else {
                holder?.cvInsurance?.setBackgroundResource(R.drawable.whitebackground)
            }
            holder?.tvBids?.text=model!!.bids.toString()
            holder?.tvViews?.text=model!!.visits.toString()
            holder?.cvInsurance?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener!!.OnClick("Arbitration", model,position)
                }
            })
            // As in the insurance binder, the type line shows industry_type; description and rate
            // come from product.arbitration.
            holder?.tvInsuranceType?.text=model.product!!.industry_type
            holder?.ivLogo?.setBackgroundResource(R.drawable.ic_arbitration)
            holder?.tvDescription?.text=model.product!!.arbitration!!.description
            holder?.tvDescription?.text=model.product!!.arbitration!!.description
            holder?.tvRateOffered?.text=model.product!!.arbitration!!.rate.toString()+" "+model.product!!.arbitration!!.currency.toString()
            holder?.tvAddress?.text=model.product!!.company_address
            if(model.is_wished!!){
                holder?.ivWished?.setImageResource(R.drawable.ic_blue_hand)
            }else{
                holder?.ivWished?.setImageResource(R.drawable.ic_gray_hand)
            }
        }catch (ex:Exception){
            Log.e("AdapterMyMarket", "arbitration bind failed at position $position", ex)
        }

    }
    /**
     * Follows the same steps as the insurance binder on the same layout, with prod_service
     * supplying description and rate and ic_services as the logo. It is not wrapped in try.
     */
    private fun setServicesData(holder: servicesViewHolder, model: MDMyMarket, position:Int, setting:Boolean?){
        if(setting!!){
            holder?.liAdminView?.hide()
        }else{
            holder?.liAdminView?.show()
        }
        holder?.ivOptions?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener!!.OptionsClick("Services", model, position)
            }
        })
        StaticFunctions.glideImage(context,model.product!!.company_flag,holder?.ivFlag!!,R.drawable.ic_flags_24)
        if(model.isSelected!!){
            holder?.cvInsurance?.setBackgroundResource(R.drawable.shape_green_boder)
        }else {
            holder?.cvInsurance?.setBackgroundResource(R.drawable.whitebackground)
        }
        holder?.tvBids?.text=model!!.bids.toString()
        holder?.tvViews?.text=model!!.visits.toString()
        holder?.cvInsurance?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener!!.OnClick("Services", model,position)
            }
        })
        holder?.tvInsuranceType?.text=model.product!!.industry_type
        holder?.ivLogo?.setBackgroundResource(R.drawable.ic_services)
        holder?.tvDescription?.text=model.product!!.prod_service!!.description
        // Rate and currency are joined by a space, as in the other binders for the insurance
        // layout.
        holder?.tvRateOffered?.text=model.product!!.prod_service!!.rate.toString()+" "+model.product!!.prod_service!!.currency.toString()
        holder?.tvAddress?.text=model.product!!.company_address
        if(model.is_wished!!){
            holder?.ivWished?.setImageResource(R.drawable.ic_blue_hand)
        }else{
            holder?.ivWished?.setImageResource(R.drawable.ic_gray_hand)
        }
    }
    /**
     * Maps product.industry_type to a view type, ignoring case. Example: INSURANCE gives 2,
     * Services gives 6, and any unlisted value, such as Warehouse, gives 5. A null product or
     * industry_type throws here.
     */
    override fun getItemViewType(position: Int): Int {
        val model = result!!.get(position)
        val industryType = model.product!!.industry_type!!
        // the chosen type is kept in viewOf and read again in onBindViewHolder
        when{
            industryType.equals("Trade",true)->viewOf=0
            industryType.equals("Logistic",true)->viewOf=1
            industryType.equals("insurance",true)->viewOf=2
            industryType.equals("inspection",true)->viewOf=3
            industryType.equals("Arbitration",true)->viewOf=4
            industryType.equals("Services",true)->viewOf=6
            else->viewOf=5
        }
        // Every branch of the when assigns viewOf, so this !! never fails.
        return viewOf!!
    }
}
