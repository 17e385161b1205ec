package com.tech.hailu.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.models.WatchListModel
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

/**
 * Binds watchlist entries into one holder that holds a card per type (trade, logistics, insurance,
 * inspection, arbitration, warehouse, services) and shows only the matching one.
 */
class AdapterWatchlist : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed to StaticFunctions.loadImage for the trade image; it stays null until assigned.
     */
    private var context: Context? = null

    // =========================
    // UI HELPERS
    // =========================

    // Hides every card except the one for itemNo; any other value hides all cards but services.
    private fun hideOthers(itemNo: Int?, h: ProductServicesViewHolder) {

        // Each card other than the one for itemNo is hidden, since a recycled holder may still
        // show a card from its previous item.
        if (itemNo != 0) h.prodTradeView!!.hide()
        if (itemNo != 1) h.prodLogisticView!!.hide()
        if (itemNo != 2) h.prodInsuranceView!!.hide()
        if (itemNo != 3) h.prodInspectionView!!.hide()
        if (itemNo != 4) h.prodArbitrationView!!.hide()
        if (itemNo != 5) h.prodWarehouseView!!.hide()
        // The services card is only hidden for a known type 0..5, so a null or out-of-range itemNo
        // leaves it as it was.
        if (itemNo in 0..5) h.prodServicesView!!.hide()
    }

    /**
     * Each set*Data shows its own card but does not hide the others, so hideOthers is needed for
     * the same item.
     */
    private fun setTradeData(model: WatchListModel, h: ProductServicesViewHolder) {
        h.prodTradeView!!.show()

        // Share is hidden on every card in this list.
        h.ivTradeShare.hide()

        StaticFunctions.loadImage(context, model.filePath, h.iv_tradeProduct)
        h.tv_tradeAddress.text = model.addressTitle
        h.tv_tradeProductName.text = model.title
        // Quantity and unit are joined with a space, e.g. min_orders 10 and uom "kg" give "10 kg".
        h.tv_tradeMinOrder.text = "${model.min_orders} ${model.uom}"
        // Price with its currency, e.g. 25 and "USD" give "25 USD".
        h.tv_tradeUnitPrice.text = "${model.price} ${model.currency}"

        // A user's own post hides this layout; when myPost is false or null it is left as it was.
        if (model.myPost == true) h.htradelayout.hide()

        // gmatch must not be null here or the !! throws; an empty string shows "0.0" so the match
        // field is never blank.
        if (model.gmatch!! != "") {
            h.tvHmatch.text = model.gmatch.toString()
        } else {
            h.tvHmatch.text = "0.0"
        }
    }

    private fun setLogisticsData(model: WatchListModel, h: ProductServicesViewHolder) {
        h.prodLogisticView!!.show()

        // Hide like/share
        h.iv_likeLogistics!!.hide()
        h.ivLogisticShare!!.hide()

        h.tv_logisticsProductName.text = model.title
        h.tv_logisticPol.text = model.polAddress
        h.tv_logisticPod.text = model.podAddress
        h.tv_logisticDescription.text = model.description

        // Same rule as trade: gmatch must not be null, and empty shows "0.0".
        if (model.gmatch!! != "") {
            h.tvHmatchLogistic.text = model.gmatch.toString()
        } else {
            h.tvHmatchLogistic.text = "0.0"
        }

        if (model.myPost == true) h.hLogisticslayout.hide()
    }

    private fun setInsuranceData(model: WatchListModel, h: ProductServicesViewHolder) {
        h.prodInsuranceView!!.show()

        h.ivInsuranceShare.hide()

        h.tv_insuranceDes.text = model.description
        h.tv_insuranceRate.text = model.price

        if (model.gmatch!! != "") {
            h.tvHmatchInsurance.text = model.gmatch.toString()
        } else {
            h.tvHmatchInsurance.text = "0.0"
        }

        if (model.myPost == true) h.hInsurancelayout.hide()
    }

    private fun setInspectionData(model: WatchListModel, h: ProductServicesViewHolder) {
        h.prodInspectionView!!.show()

        h.iv_likeInspection.hide()
        h.ivInspectionShare.hide()

        h.tv_inspectionTitle.text = model.title
        h.tv_inspectionDes.text = model.description
        h.tv_inspectionRate.text = model.price

        if (model.gmatch!! != "") {
            h.tvHmatchInspection.text = model.gmatch.toString()
        } else {
            h.tvHmatchInspection.text = "0.0"
        }

        if (model.myPost == true) h.hInspectionlayout.hide()
    }

    private fun setArbitrationData(model: WatchListModel, h: ProductServicesViewHolder) {
        h.prodArbitrationView!!.show()

        h.ivArbitrationShare.hide()

        h.tv_arbitrationTitle.text = model.title
        h.tv_arbitrationDes.text = model.description
        h.tv_arbitrationRate.text = model.price

        if (model.gmatch!! != "") {
            h.tvHmatchArbitration.text = model.gmatch.toString()
        } else {
            h.tvHmatchArbitration.text = "0.0"
        }

        if (model.myPost == true) h.hArbitrationlayout.hide()
    }

    private fun setWarehouseData(model: WatchListModel, h: ProductServicesViewHolder) {
        h.prodWarehouseView!!.show()

        h.iv_likeWarehouse.hide()
        h.ivWarehouseShare.hide()

        h.tv_warehousePol.text = model.polAddress
        h.tv_warehouseTitle.text = model.title
        h.tv_warehouseRate.text = model.price

        if (model.gmatch!! != "") {
            h.tvHmatchWarehouse.text = model.gmatch.toString()
        } else {
            h.tvHmatchWarehouse.text = "0.0"
        }

        if (model.myPost == true) h.hwearhouselayout.hide()
    }

    private fun setServicesData(model: WatchListModel, h: ProductServicesViewHolder) {
        h.prodServicesView!!.show()

        h.iv_likeServices.hide()
        h.ivServicesShare.hide()

        h.tv_servicesTitle.text = model.title
        h.tv_servicesDes.text = model.description
        h.tv_servicesRate.text = model.price

        if (model.gmatch!! != "") {
            h.tvHmatchService.text = model.gmatch.toString()
        } else {
            h.tvHmatchService.text = "0.0"
        }

        if (model.myPost == true) h.tvHmatchService.hide()
    }
}
