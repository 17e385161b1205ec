/*
 * A RecyclerView adapter that shows one list of mixed search results in seven card kinds: trade,
 * logistics, insurance, inspection, arbitration, warehouse and services. Each model's viewType, 0
 * to 6, is returned by getItemViewType. onCreateViewHolder uses that value to pick the layout and
 * holder class, and onBindViewHolder uses it to pick the matching set…Data method. Every setter
 * fills its card's views and attaches click listeners. Each listener passes the model and a string
 * tag to cardClick, so the receiver tells the actions apart by tag. productsArray must be assigned
 * before the RecyclerView asks for a count or a view type.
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

import java.util.ArrayList

class AdapterProductServicesSearched : RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The adapter keeps the caller's list reference, not a copy, so later changes the caller makes
     * to that list show up here once the RecyclerView is notified. It is dereferenced with !! in
     * getItemCount, getItemViewType and onBindViewHolder.
     */
    var productsArray: ArrayList<ProductServicesModel>? = null
    /**
     * Read only by setTradeData, where it is passed to StaticFunctions.loadImage for the product
     * picture; no other card type uses it.
     */
    var context: Context? = null
    /**
     * Left null by the two-argument constructor; every listener calls it with ?., so in that case
     * taps on cards, likes and shares do nothing.
     */
    var cardClick:  Communicator.IProductServicesClick? = null

    /**
     * Empty constructor that both secondary constructors delegate to; used alone, it leaves
     * productsArray null, and the first getItemCount call then throws.
     */
    constructor()
    {
    }

    /**
     * The casts below only hold because onCreateViewHolder built the holder from the same viewType
     * that getItemViewType read from this model; the two ladders must list the same numbers with
     * the same holder classes. For example, viewType 3 inflates adapter_searched_inspection into
     * an inspectionViewHolder here, and setInspectionData fills it. A value outside 0 to 6 matches
     * no branch, so nothing is bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var model = productsArray!![position]
        if (model.viewType == 0) {
            setTradeData(model, holder as tradeViewHolder)
        }
        else if (model.viewType == 1) {
            setLogisticData(model, holder as logisticsViewHolder)
        }
        else if (model.viewType == 2) {
            setInsuranceData(model, holder as insuranceViewHolder)
        }
        else if (model.viewType == 3) {
            setInspectionData(model, holder as inspectionViewHolder)
        }
        else if (model.viewType == 4) {
            setArbitrationData(model, holder as arbitrationViewHolder)
        }
        else if (model.viewType == 5) {
            setWarehouseData(model, holder as warehouseViewHolder)
        }
        else if (model.viewType == 6) {
            setServicesData(model, holder as servicesViewHolder)
        }
    }

    /**
     * Sets all three fields, so card taps reach the given Communicator.IProductServicesClick.
     */
    constructor(context: Context,productsArray:ArrayList<ProductServicesModel>,cardClick:Communicator.IProductServicesClick) : this()
    {
        this.context = context
        this.productsArray = productsArray
        this.cardClick = cardClick
    }
    /**
     * Leaves cardClick null, which gives a display-only list, and accepts a null list, which must
     * be replaced before the list is shown.
     */
    constructor(context: Context, productsArray: ArrayList<ProductServicesModel>?) : this()
    {
        this.context = context
        this.productsArray = productsArray
    }
    /**
     * RecyclerView passes the value from getItemViewType as viewType and calls this only when no
     * recycled holder of that type is free. Each type maps to its own layout and holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        if (viewType == 0) {
            // attachToRoot is false because RecyclerView attaches the row itself; passing parent
            // still gives the inflated root its layout params.
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_trade_product, parent, false)
            holder = tradeViewHolder(v)
        }
        else if (viewType == 1) {
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_searched_logistics, parent, false)
            holder = logisticsViewHolder(v)
        }
        else if (viewType == 2) {
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_searched_insurance, parent, false)
            holder = insuranceViewHolder(v)
        }
        else if (viewType == 3) {
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_searched_inspection, parent, false)
            holder = inspectionViewHolder(v)
        }
        else if (viewType == 4) {
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_searched_arbitration, parent, false)
            holder = arbitrationViewHolder(v)
        }
        else if (viewType == 5) {
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_searched_warehouse, parent, false)
            holder = warehouseViewHolder(v)
        }
        else if (viewType == 6) {
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_searched_services, parent, false)
            holder = servicesViewHolder(v)
        }
        // holder is set only for viewType 0 to 6, so any other value throws at this !!.
        return holder!!
    }

    override fun getItemCount(): Int {
        // The count comes straight from the shared list, so adding or removing items there needs a
        // notify call on this adapter.
        return productsArray!!.size
    }
    /**
     * Finds each child view once, when the holder is created, so binding a recycled row needs no
     * more lookups. This card has no like button, and it is the only layout whose image is loaded
     * from the model.
     */
    class tradeViewHolder : RecyclerView.ViewHolder{
        var iv_share:ImageView
        var cv_trade:CardView
        var iv_tradeProduct:ImageView
        var tv_tradeProductName:TextView
        var tv_tradeMinOrder:TextView
        var tv_tradeUnitPrice:TextView
        var tv_tradeAddress:TextView
        var tv_tradeBidsCount:TextView
        var tv_tradeViewsCount:TextView
        constructor(view: View) : super(view) {
            cv_trade = view.findViewById(R.id.cv_trade)
            iv_share = view.findViewById(R.id.ivTradeShare)
            iv_tradeProduct = view.findViewById(R.id.iv_product)
            tv_tradeProductName = view.findViewById(R.id.tv_productName)
            tv_tradeMinOrder = view.findViewById(R.id.tv_minOrder)
            tv_tradeUnitPrice = view.findViewById(R.id.tv_unitPrice)
            tv_tradeAddress = view.findViewById(R.id.tv_address)
            tv_tradeBidsCount = view.findViewById(R.id.tv_bidsCount)
            tv_tradeViewsCount = view.findViewById(R.id.tv_viewsCount)
        }
    }
    /**
     * The logistics card shows port-of-loading and port-of-discharge addresses, and it has a like
     * button whose icon reflects is_wished.
     */
    class logisticsViewHolder : RecyclerView.ViewHolder{
        var cv_logistic:CardView
        var cv_like:CardView
        var iv_like:ImageView
        var iv_share:ImageView
        var tv_logisticsProductName:TextView
        var tv_logisticPol:TextView
        var tv_logisticPod:TextView
        var tv_logisticDescription:TextView
        var tv_bidsCount:TextView
        var tv_viewsCount:TextView
        constructor(view:View) : super(view){
            cv_logistic = view.findViewById(R.id.cv_logistic)
            cv_like = view.findViewById(R.id.cv_like)
            iv_like = view.findViewById(R.id.iv_likeLogistics)
            iv_share = view.findViewById(R.id.ivLogisticShare)
            tv_logisticsProductName = view.findViewById(R.id.tv_logisticsProductName)
            tv_logisticPol = view.findViewById(R.id.tv_logisticPol)
            tv_logisticPod = view.findViewById(R.id.tv_logisticPod)
            tv_logisticDescription = view.findViewById(R.id.tv_logisticDescription)
            tv_bidsCount = view.findViewById(R.id.tv_bidsCount)
            tv_viewsCount = view.findViewById(R.id.tv_viewsCount)
        }
    }

    /**
     * The insurance card has a like area but no like icon, so its setter never changes an icon for
     * is_wished.
     */
    class insuranceViewHolder : RecyclerView.ViewHolder{
        var cv_insurance:CardView
        var cv_like:CardView
        var iv_share:ImageView
        var tv_insuranceTitle:TextView
        var tv_insuranceDes:TextView
        var tv_insuranceRate:TextView

        constructor(view: View) : super(view) {
            cv_insurance = view.findViewById(R.id.cv_insurance)
            cv_like = view.findViewById(R.id.cv_like)
            iv_share = view.findViewById(R.id.ivInsuranceShare)
            tv_insuranceTitle = view.findViewById(R.id.tv_insuranceTitle)
            tv_insuranceDes = view.findViewById(R.id.tv_insuranceDes)
            tv_insuranceRate = view.findViewById(R.id.tv_logisticRate)
        }
    }

    /**
     * The inspection card has both the like area (cv_like) and the icon (iv_like) that
     * setInspectionData colours.
     */
    class inspectionViewHolder : RecyclerView.ViewHolder{
        var cv_like:CardView
        var iv_share:ImageView
        var iv_like:ImageView
        var cv_inspection:CardView
        var tv_inspectionTitle:TextView
        var tv_inspectionDes:TextView
        var tv_inspectionRate:TextView
        constructor(view: View) : super(view) {
            cv_like = view.findViewById(R.id.cv_like)
            iv_like = view.findViewById(R.id.iv_likeInspection)
            iv_share = view.findViewById(R.id.ivInspectionShare)
            cv_inspection = view.findViewById(R.id.cv_inspection)
            tv_inspectionTitle = view.findViewById(R.id.tv_inspectionTitle)
            tv_inspectionDes = view.findViewById(R.id.tv_inspectionDes)
            tv_inspectionRate = view.findViewById(R.id.tv_inspectionRate)
        }
    }
    /**
     * The arbitration card has a like area but no like icon and no is_wished handling.
     */
    class arbitrationViewHolder : RecyclerView.ViewHolder
    {
        var cv_like:CardView
        var iv_share:ImageView
        var cv_arbitration:CardView
        var tv_arbitrationTitle:TextView
        var tv_arbitrationDes:TextView
        var tv_arbitrationRate:TextView
        constructor(view: View) : super(view) {
            cv_like = view.findViewById(R.id.cv_like)
            iv_share = view.findViewById(R.id.ivArbitrationShare)
            cv_arbitration = view.findViewById(R.id.cv_arbitration)
            tv_arbitrationTitle = view.findViewById(R.id.tv_arbitrationTitle)
            tv_arbitrationDes = view.findViewById(R.id.tv_arbitrationDes)
            tv_arbitrationRate = view.findViewById(R.id.tv_arbitrationRate)
        }
    }
    /**
     * The warehouse card shows a single address (polAddress) where the logistics card shows two.
     */
    class warehouseViewHolder : RecyclerView.ViewHolder
    {
        var cv_like:CardView
        var iv_share:ImageView
        var iv_like:ImageView
        var cv_warehouse:CardView
        var tv_warehouseTitle:TextView
        var tv_warehousePol:TextView
        var tv_warehouseRate:TextView

        constructor(view: View) : super(view) {
            cv_like = view.findViewById(R.id.cv_like)
            iv_share = view.findViewById(R.id.ivWarehouseShare)
            iv_like = view.findViewById(R.id.iv_likeWarehouse)
            cv_warehouse = view.findViewById(R.id.cv_warehouse)
            tv_warehouseTitle = view.findViewById(R.id.tv_warehouseTitle)
            tv_warehousePol = view.findViewById(R.id.tv_warehousePol)
            tv_warehouseRate = view.findViewById(R.id.tv_warehouseRate)
        }
    }

    /**
     * The services card has no whole-card view, so tapping the card body sends no event; only like
     * and share report taps.
     */
    class servicesViewHolder : RecyclerView.ViewHolder
    {
        var cv_like:CardView
        var iv_like:ImageView
        var iv_share:ImageView
        var tv_servicesTitle:TextView
        var tv_servicesDes:TextView
        var tv_servicesRate:TextView
        constructor(view: View) : super(view) {
            cv_like = view.findViewById(R.id.cv_like)
            iv_like = view.findViewById(R.id.iv_likeServices)
            iv_share = view.findViewById(R.id.ivServicesShare)
            tv_servicesTitle = view.findViewById(R.id.tv_servicesTitle)
            tv_servicesDes = view.findViewById(R.id.tv_servicesDes)
            tv_servicesRate = view.findViewById(R.id.tv_servicesRate)
        }
    }

    /**
     * Each bind attaches new listeners, so a recycled holder reports taps for the model it now
     * shows, not for an earlier one. The card tap sends the tag "warehouse" in lower case, unlike
     * the capitalised tags of the other cards, so the receiver must compare tags exactly.
     */
    private fun setWarehouseData(model:ProductServicesModel,holder: warehouseViewHolder)
    {
        holder.cv_warehouse.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                cardClick?.CardClick(model,"warehouse")
            }
        })
        holder.tv_warehousePol.text = model.polAddress
        holder.tv_warehouseTitle.text = model.title
        // The price is shown as its plain toString form, with no currency or formatting, as on the
        // other service cards.
        holder.tv_warehouseRate.text = model.price.toString()
        // The like tap only reports "upvote"; the icon below changes only when the model's
        // is_wished changes and the row is bound again.
        holder.cv_like.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                cardClick?.CardClick(model,"upvote")
            }
        })
        // is_wished must be non-null for this card type, or the !! throws during binding. Both
        // branches set the icon, so a recycled row never keeps the previous item's like state.
        if ((model.is_wished!!))
            holder.iv_like.setBackgroundResource(R.drawable.ic_yellow_light)
        else
            holder.iv_like.setBackgroundResource(R.drawable.ic_white_light)
        holder.iv_share.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                cardClick?.CardClick(model,"share")
            }
        })
    }

    /**
     * Arbitration cards report "share", "Arbitration" and "upvote", but show no wished state
     * because their holder has no like icon.
     */
    private fun setArbitrationData(model:ProductServicesModel,holder: arbitrationViewHolder)
    {

        holder.iv_share.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                cardClick?.CardClick(model,"share")
            }
        })
        holder.cv_arbitration.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                cardClick?.CardClick(model,"Arbitration")
            }
        })
        holder.tv_arbitrationTitle.text = model.title
        holder.tv_arbitrationDes.text = model.description
        holder.tv_arbitrationRate.text = model.price.toString()
        holder.cv_like.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                cardClick?.CardClick(model,"upvote")
            }
        })
    }

    /**
     * Card taps send the tag "Logistic". The views count is set here, but the bids-count view in
     * this holder is left as the layout or an earlier bind left it.
     */
    private fun setLogisticData(model:ProductServicesModel,holder: logisticsViewHolder)
    {
        holder.iv_share.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                cardClick?.CardClick(model,"share")
            }
        })
        holder.cv_logistic.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                cardClick?.CardClick(model,"Logistic")
            }
        })
        holder.tv_logisticsProductName.text = model.title
        holder.tv_logisticPol.text = model.polAddress
        holder.tv_logisticPod.text = model.podAddress
        // visits is assigned directly as text, not through toString as price is on other cards.
        holder.tv_viewsCount.text = model.visits
        holder.tv_logisticDescription.text = model.description
        holder.cv_like.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                cardClick?.CardClick(model,"upvote")
            }
        })
        // Same rule as the warehouse card: is_wished must be non-null, and both branches reset the
        // icon for recycled rows.
        if ((model.is_wished!!))
            holder.iv_like.setBackgroundResource(R.drawable.ic_yellow_light)
        else
            holder.iv_like.setBackgroundResource(R.drawable.ic_white_light)
    }

    /**
     * The trade card has no like handling, so is_wished is never read and may be null for viewType
     * 0.
     */
    private fun setTradeData(model:ProductServicesModel,holder: tradeViewHolder)
    {
        holder.cv_trade.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?) {
                cardClick?.CardClick(model,"Trade")
            }
        })
        // The image is loaded by StaticFunctions from model.filePath into the product ImageView,
        // using the adapter's context.
        StaticFunctions.loadImage(context, model.filePath, holder.iv_tradeProduct)
        holder.tv_tradeAddress.text = model.addressTitle
        holder.tv_tradeProductName.text = model.title
        // Joins quantity and unit with a space; for example, min_orders 50 and uom "kg" show "50
        // kg". The unit price below follows the same pattern with the currency.
        holder.tv_tradeMinOrder.text = "${model.min_orders} ${model.uom}"
        holder.tv_tradeUnitPrice.text = "${model.price} ${model.currency}"
        holder.tv_tradeViewsCount.text = model.visits
        holder.iv_share.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                cardClick?.CardClick(model,"share")
            }
        })
    }

    /**
     * Insurance binds title, description and price, and reports "Insurance", "upvote" and "share".
     * It has no like icon to update.
     */
    private fun setInsuranceData(model:ProductServicesModel,holder: insuranceViewHolder)
    {
        holder.cv_insurance.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                cardClick?.CardClick(model,"Insurance")
            }
        })
        holder.tv_insuranceDes.text = model.description
        holder.tv_insuranceTitle.text = model.title
        holder.tv_insuranceRate.text = model.price.toString()
        holder.cv_like.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                cardClick?.CardClick(model,"upvote")
            }
        })
        holder.iv_share.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                cardClick?.CardClick(model,"share")
            }
        })

    }

    /**
     * The inspection card reports "Inspection" for the card body and reads is_wished to colour its
     * like icon, so that field must be non-null for viewType 3.
     */
    private fun setInspectionData(model:ProductServicesModel,holder: inspectionViewHolder)
    {
        holder.cv_inspection.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                cardClick?.CardClick(model,"Inspection")
            }
        })
        holder.tv_inspectionTitle.text = model.title
        holder.tv_inspectionDes.text = model.description
        holder.tv_inspectionRate.text = model.price.toString()
        holder.cv_like.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                cardClick?.CardClick(model,"upvote")
            }
        })
        if ((model.is_wished!!))
            holder.iv_like.setBackgroundResource(R.drawable.ic_yellow_light)
        else
            holder.iv_like.setBackgroundResource(R.drawable.ic_white_light)
        holder.iv_share.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                cardClick?.CardClick(model,"share")
            }
        })
    }

    /**
     * Services cards report only "upvote" and "share", because the holder has no card view to
     * attach a body listener to.
     */
    private fun setServicesData(model:ProductServicesModel,holder: servicesViewHolder)
    {

        holder.tv_servicesTitle.text = model.title
        holder.tv_servicesDes.text = model.description
        holder.tv_servicesRate.text = model.price.toString()
        holder.cv_like.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?) {
                cardClick?.CardClick(model,"upvote")
            }
        })
        holder.iv_share.setOnClickListener(object :View.OnClickListener
        {
            override fun onClick(v: View?) {
                cardClick?.CardClick(model,"share")
            }
        })
        // is_wished must be non-null for viewType 6 as well; both branches set the icon so that a
        // reused row shows the current item's state.
        if ((model.is_wished!!))
            holder.iv_like.setBackgroundResource(R.drawable.ic_yellow_light)
        else
            holder.iv_like.setBackgroundResource(R.drawable.ic_white_light)
    }

    /**
     * RecyclerView pools recycled holders by this value, so a row is only rebound into a holder
     * made for the same type. viewType must be non-null and between 0 and 6 to match the branches
     * in onCreateViewHolder and onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return productsArray!![position].viewType!!
    }

}
