/*
 * Declares a RecyclerView adapter built from a Context, a HomeWatchlistResponseBody and a type
 * string, together with a nested view holder that holds widget references for one watchlist row
 * across several categories. Because watchlistData has no val, it is a plain constructor parameter
 * rather than a property, so it can be reached only while the adapter is being constructed. Every
 * holder field starts unassigned, so code that binds a row must set each lateinit field before
 * reading it.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikhaellopez.circularimageview.CircularImageView

// Adapter for watchlist items. The nested view holder keeps references to the
// product, logistics, insurance, inspection, arbitration, warehouse and services
// rows of a watchlist item.
class AdapterWatchlist(
    val context: Context,
    watchlistData: HomeWatchlistResponseBody,
    val type: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Takes only the row's root view and looks up no child widgets itself, so each field below
     * keeps its default until it is set from outside.
     */
    class ProductServicesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Reading a lateinit field before it is assigned throws
         * UninitializedPropertyAccessException, whereas the nullable fields simply read as null.
         */
        lateinit var iv_tradeProduct: ImageView
        lateinit var tv_tradeProductName: TextView
        lateinit var ivTradeShare: ImageView
        lateinit var tv_tradeMinOrder: TextView
        lateinit var tv_tradeUnitPrice: TextView
        lateinit var tv_tradeAddress: TextView
        lateinit var tv_tradeViewsCount: TextView
        /**
         * Each category has a nullable root view like this one, starting as null, so callers must
         * null-check it before showing or hiding that section.
         */
        var prodTradeView: View? = null
        lateinit var htradelayout: RelativeLayout
        lateinit var tvHmatch: TextView
        /**
         * The fields from here through li_reshare are nullable, so they may stay unset without any
         * exception when they are read.
         */
        var tv_tags_count: TextView? = null
        var iv_reshareImg: CircularImageView? = null
        var li_container: LinearLayout? = null
        var li_reshare: LinearLayout? = null
        lateinit var tv_tradeBidsCount: TextView
        var iv_likeLogistics: ImageView? = null
        var prodLogisticView: View? = null
        var ivLogisticShare: ImageView? = null
        lateinit var tv_logisticPol: TextView
        lateinit var tv_logisticPod: TextView
        lateinit var tv_logisticsProductName: TextView
        lateinit var tv_bidsCount: TextView
        lateinit var tv_viewsCount: TextView
        lateinit var tv_logisticDescription: TextView
        lateinit var hLogisticslayout: RelativeLayout
        lateinit var tvHmatchLogistic: TextView
        /**
         * Insurance fields continue at tv_insuranceRate and ivInsuranceShare, which are declared
         * further down among the inspection fields.
         */
        var prodInsuranceView: View? = null
        lateinit var tv_insuranceDes: TextView
        lateinit var hInsurancelayout: RelativeLayout
        lateinit var tvHmatchInsurance: TextView
        var prodInspectionView: View? = null
        lateinit var tv_inspectionTitle: TextView
        lateinit var tv_inspectionDes: TextView
        lateinit var tv_inspectionRate: TextView
        lateinit var iv_likeInspection: ImageView
        lateinit var ivInspectionShare: ImageView
        lateinit var tv_insuranceRate: TextView
        lateinit var ivInsuranceShare: ImageView
        lateinit var hInspectionlayout: RelativeLayout
        lateinit var tvHmatchInspection: TextView
        var prodArbitrationView: View? = null
        lateinit var tv_arbitrationTitle: TextView
        lateinit var tv_arbitrationDes: TextView
        lateinit var tv_arbitrationRate: TextView
        lateinit var ivArbitrationShare: ImageView
        lateinit var hArbitrationlayout: RelativeLayout
        lateinit var tvHmatchArbitration: TextView
        var prodWarehouseView: View? = null
        lateinit var tv_warehouseTitle: TextView
        lateinit var tv_warehousePol: TextView
        lateinit var ivWarehouseShare: ImageView
        lateinit var hwearhouselayout: RelativeLayout
        lateinit var tvHmatchWarehouse: TextView
        lateinit var tv_warehouseRate: TextView
        lateinit var iv_likeWarehouse: ImageView
        /**
         * As in the other blocks, only the section root view and nullable fields may safely stay
         * unset; every lateinit services field must be assigned before use.
         */
        var prodServicesView: View? = null
        lateinit var iv_likeServices: ImageView
        lateinit var tv_servicesTitle: TextView
        lateinit var tv_servicesDes: TextView
        lateinit var tv_servicesRate: TextView
        lateinit var ivServicesShare: ImageView
        lateinit var hSeviceslayout: RelativeLayout
        lateinit var tvHmatchService: TextView

    }

}
