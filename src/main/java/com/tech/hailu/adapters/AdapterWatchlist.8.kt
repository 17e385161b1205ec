package com.tech.hailu.adapters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R

class AdapterWatchlist : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One holder type keeps references for seven listing sections: trade, logistics, insurance,
     * inspection, arbitration, warehouse and services. It also holds the shared header views, so a
     * single item view must contain every id that a non-null field needs.
     */
    class ProductServicesViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * This is the only header field that is not nullable, so the item view must always contain
         * R.id.ivWatchOptions.
         */
        var ivWatchOptions: ImageView
        var tv_createdAt: TextView?
        var tv_fName: TextView?
        var tv_company_name: TextView?
        var tv_caption: TextView?
        var tv_likes_count_prod: TextView?
        var iv_prof: ImageView?
        var iv_notShared: ImageView?
        var tv_shareCount: TextView?
        var iv_like_post: ImageView?
        var li_location: LinearLayout?
        var tvPlaceName: TextView?
        var iv_shared: ImageView?
        var iv_unlike_prod: ImageView?
        var li_tags: LinearLayout?
        var tv_first_tag: TextView?
        var tv_tags_count: TextView?


        /* Trade */
        private var prodTradeView: View?

        private var iv_tradeProduct: ImageView
        /**
         * Share icons are non-null for Trade, Insurance, Inspection, Arbitration, Warehouse and
         * Services. Logistics keeps its share icon nullable.
         */
        private var ivTradeShare: ImageView
        private var htradelayout: RelativeLayout
        private var tvHmatch: TextView

        private var tv_tradeProductName: TextView
        private var tv_tradeMinOrder: TextView
        private var tv_tradeUnitPrice: TextView
        private var tv_tradeAddress: TextView
        private var tv_tradeBidsCount: TextView
        private var tv_tradeViewsCount: TextView

        /**
         * The reshare views are nullable and may be absent from the item view.
         */
        private var li_reshare: LinearLayout?
        private var iv_reshareImg: CircularImageView?

        private var li_container: LinearLayout?

        /* Logistics */
        private var prodLogisticView: View?

        private var iv_likeLogistics: ImageView?
        private var ivLogisticShare: ImageView?
        private var tv_logisticsProductName: TextView
        private var tv_logisticPol: TextView
        private var tv_logisticPod: TextView
        private var tv_logisticDescription: TextView
        private var tv_bidsCount: TextView
        private var tv_viewsCount: TextView

        private var hLogisticslayout: RelativeLayout
        private var tvHmatchLogistic: TextView

        /* Insurance */
        private var prodInsuranceView: View?

        private var tv_insuranceDes: TextView
        private var tv_insuranceRate: TextView

        private var hInsurancelayout: RelativeLayout
        private var tvHmatchInsurance: TextView
        private var ivInsuranceShare: ImageView

        /* Inspection */
        private var prodInspectionView: View?

        private var tv_inspectionTitle: TextView
        private var tv_inspectionDes: TextView
        private var tv_inspectionRate: TextView
        private var iv_likeInspection: ImageView
        private var ivInspectionShare: ImageView
        private var hInspectionlayout: RelativeLayout
        private var tvHmatchInspection: TextView

        /* Arbitrations */
        private var prodArbitrationView: View?

        private var tv_arbitrationTitle: TextView
        private var tv_arbitrationDes: TextView
        private var tv_arbitrationRate: TextView
        private var hArbitrationlayout: RelativeLayout
        private var tvHmatchArbitration: TextView
        private var ivArbitrationShare: ImageView

        /* Warehouse */
        private var prodWarehouseView: View?

        private var tv_warehouseTitle: TextView
        private var tv_warehousePol: TextView
        private var hwearhouselayout: RelativeLayout
        private var tvHmatchWarehouse: TextView
        private var tv_warehouseRate: TextView
        private var iv_likeWarehouse: ImageView
        private var ivWarehouseShare: ImageView

        /* Services */
        private var prodServicesView: View?

        private var tv_servicesTitle: TextView
        private var tv_servicesDes: TextView
        private var tv_servicesRate: TextView
        private var iv_likeServices: ImageView
        private var ivServicesShare: ImageView
        private var hSeviceslayout: RelativeLayout
        private var tvHmatchService: TextView


        /**
         * Every lookup runs once per holder, so the fields stay fixed for as long as the holder is
         * recycled. A field typed without "?" needs its id somewhere under the inflated view. If
         * findViewById finds nothing, that assignment throws while the holder is being built, not
         * later at bind time. The fields typed with "?" may come back null, so layouts that lack
         * them still construct.
         */
        init {
            ivWatchOptions = view.findViewById(R.id.ivWatchOptions)
            tv_createdAt = view.findViewById(R.id.tv_createdAt)
            tv_fName = view.findViewById(R.id.tv_fName)
            tv_company_name = view.findViewById(R.id.tv_company_name)
            tv_caption = view.findViewById(R.id.tv_caption)
            tv_likes_count_prod = view.findViewById(R.id.tv_likes_count_prod)
            iv_prof = view.findViewById(R.id.iv_prof)
            iv_notShared = view.findViewById(R.id.iv_notShared)
            tv_shareCount = view.findViewById(R.id.tv_shareCount)
            iv_like_post = view.findViewById(R.id.iv_like_post)
            li_location = view.findViewById(R.id.li_location)
            tvPlaceName = view.findViewById(R.id.tvPlaceName)
            iv_shared = view.findViewById(R.id.iv_shared)
            iv_unlike_prod = view.findViewById(R.id.iv_unlike_prod)
            li_tags = view.findViewById(R.id.li_tags)
            tv_first_tag = view.findViewById(R.id.tv_first_tag)
            tv_tags_count = view.findViewById(R.id.tv_tags_count)


            /* Trade */
            prodTradeView = view.findViewById(R.id.prodTradeView)

            // Trade fields are looked up by generic ids such as iv_product and tv_productName, not
            // by ids prefixed with the section name. Another section that reuses one of these ids
            // could be matched first.
            iv_tradeProduct = view.findViewById(R.id.iv_product)
            ivTradeShare = view.findViewById(R.id.ivTradeShare)
            htradelayout = view.findViewById(R.id.hmatchlayout)
            tvHmatch = view.findViewById(R.id.tvHmatchh)

            tv_tradeProductName = view.findViewById(R.id.tv_productName)
            tv_tradeMinOrder = view.findViewById(R.id.tv_minOrder)
            tv_tradeUnitPrice = view.findViewById(R.id.tv_unitPrice)
            tv_tradeAddress = view.findViewById(R.id.tv_address)
            tv_tradeBidsCount = view.findViewById(R.id.tv_bidsCount)
            tv_tradeViewsCount = view.findViewById(R.id.tv_viewsCount)

            li_reshare = view.findViewById(R.id.li_reshare)
            iv_reshareImg = view.findViewById(R.id.iv_reshareImg)

            li_container = view.findViewById(R.id.li_container)

            /* Logistics */
            prodLogisticView = view.findViewById(R.id.prodLogisticView)

            iv_likeLogistics = view.findViewById(R.id.iv_likeLogistics)
            ivLogisticShare = view.findViewById(R.id.ivLogisticShare)
            tv_logisticsProductName = view.findViewById(R.id.tv_logisticsProductName)
            tv_logisticPol = view.findViewById(R.id.tv_logisticPol)
            tv_logisticPod = view.findViewById(R.id.tv_logisticPod)
            tv_logisticDescription = view.findViewById(R.id.tv_logisticDescription)
            // This lookup and the next use the same ids as tv_tradeBidsCount and
            // tv_tradeViewsCount. Both pairs therefore resolve to the first matching view in the
            // tree, not to one view per section.
            tv_bidsCount = view.findViewById(R.id.tv_bidsCount)
            tv_viewsCount = view.findViewById(R.id.tv_viewsCount)

            // R.id.hmatchlayout is also looked up for Trade, Insurance, Inspection, Arbitration,
            // Warehouse and Services. findViewById returns the first match in the tree, so all six
            // layout fields point to one view. A change made through one of them shows through all
            // the others.
            hLogisticslayout = view.findViewById(R.id.hmatchlayout)
            // R.id.tvHmatch is shared the same way across the Logistics, Insurance, Inspection,
            // Arbitration, Warehouse and Services fields. Trade reads R.id.tvHmatchh, a different
            // id, so its text view can differ from theirs.
            tvHmatchLogistic = view.findViewById(R.id.tvHmatch)

            /* Insurance */
            prodInsuranceView = view.findViewById(R.id.prodInsuranceView)

            tv_insuranceDes = view.findViewById(R.id.tv_insuranceDes)
            // The insurance rate field is read from R.id.tv_logisticRate. It holds whatever view
            // carries that id, so renaming the id affects this field.
            tv_insuranceRate = view.findViewById(R.id.tv_logisticRate)

            hInsurancelayout = view.findViewById(R.id.hmatchlayout)
            tvHmatchInsurance = view.findViewById(R.id.tvHmatch)
            ivInsuranceShare = view.findViewById(R.id.ivInsuranceShare)

            /* Inspection */
            prodInspectionView = view.findViewById(R.id.prodInspectionView)

            tv_inspectionTitle = view.findViewById(R.id.tv_inspectionTitle)
            tv_inspectionDes = view.findViewById(R.id.tv_inspectionDes)
            tv_inspectionRate = view.findViewById(R.id.tv_inspectionRate)
            iv_likeInspection = view.findViewById(R.id.iv_likeInspection)
            ivInspectionShare = view.findViewById(R.id.ivInspectionShare)

            hInspectionlayout = view.findViewById(R.id.hmatchlayout)
            tvHmatchInspection = view.findViewById(R.id.tvHmatch)

            /* Arbitration */
            prodArbitrationView = view.findViewById(R.id.prodArbitrationView)

            tv_arbitrationTitle = view.findViewById(R.id.tv_arbitrationTitle)
            tv_arbitrationDes = view.findViewById(R.id.tv_arbitrationDes)
            tv_arbitrationRate = view.findViewById(R.id.tv_arbitrationRate)

            hArbitrationlayout = view.findViewById(R.id.hmatchlayout)
            tvHmatchArbitration = view.findViewById(R.id.tvHmatch)
            ivArbitrationShare = view.findViewById(R.id.ivArbitrationShare)

            /* Warehouse */
            prodWarehouseView = view.findViewById(R.id.prodWarehouseView)

            tv_warehouseTitle = view.findViewById(R.id.tv_warehouseTitle)
            tv_warehousePol = view.findViewById(R.id.tv_warehousePol)

            hwearhouselayout = view.findViewById(R.id.hmatchlayout)
            tvHmatchWarehouse = view.findViewById(R.id.tvHmatch)

            tv_warehouseRate = view.findViewById(R.id.tv_warehouseRate)
            iv_likeWarehouse = view.findViewById(R.id.iv_likeWarehouse)
            ivWarehouseShare = view.findViewById(R.id.ivWarehouseShare)

            /* Services */
            prodServicesView = view.findViewById(R.id.prodServicesView)

            tv_servicesTitle = view.findViewById(R.id.tv_servicesTitle)
            tv_servicesDes = view.findViewById(R.id.tv_servicesDes)

            tv_servicesRate = view.findViewById(R.id.tv_servicesRate)
            iv_likeServices = view.findViewById(R.id.iv_likeServices)
            ivServicesShare = view.findViewById(R.id.ivServicesShare)

            hSeviceslayout = view.findViewById(R.id.hmatchlayout)
            tvHmatchService = view.findViewById(R.id.tvHmatch)
        }
    }

}
