/*
 * Binds a list of payment records into RecyclerView rows, one row per PaymentDetail, showing
 * reference number, amount, payment type, received date, optional receipt details and a verified
 * or pending status. The secondary constructor supplies the context and the list. The caller must
 * assign onClick before a row's verification area is tapped, since that tap forwards the row's
 * record and position through it. The context is used only by the download tap handler, which
 * shows a message and starts a download of the row's receipt.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.MDTransaction.PaymentDetail
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage

/**
 * The no-argument primary constructor leaves context and paymentDetails null, while getItemCount
 * and onBindViewHolder dereference paymentDetails with !!, so the list must be set before the
 * adapter is attached.
 */
class AdapterPaymentTransaction(): RecyclerView.Adapter<AdapterPaymentTransaction.ViewHolder>() {

    var context: Context?=null
    var paymentDetails: List<PaymentDetail>?=null
    /**
     * Neither constructor sets this; it receives taps on a row's liVerfied area.
     */
    var onClick: onClickListener?=null
    constructor(context: Context, paymentDetails: List<PaymentDetail>) : this() {
        this.context = context
        this.paymentDetails = paymentDetails
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_payment_transaction, parent, false))
    }

    override fun getItemCount(): Int {
        return paymentDetails!!.size
    }

    /**
     * Each row view is looked up once, when the holder is created, so binding does not repeat
     * findViewById; every reference is nullable and is written through ?. calls.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var tvTranRefNo: TextView?
        var tvAmountPaid: TextView?
        var tvPaymentType: TextView?
        var tvPaymentRece: TextView?
        var tvReceiptName: TextView?
        var tvFileSize: TextView?
        var tvStatus: TextView?
        var ivDownloadData: ImageView?
        var ivStatus: ImageView?
        var liVerfied : LinearLayout?
        var liReciept : LinearLayout?
        init{
         tvTranRefNo = view.findViewById(R.id.tvTranRefNo)
         tvAmountPaid = view.findViewById(R.id.tvAmountPaid)
         tvPaymentType = view.findViewById(R.id.tvPaymentType)
         tvPaymentRece = view.findViewById(R.id.tvPaymentRece)
         tvReceiptName = view.findViewById(R.id.tvReceiptName)
         tvFileSize = view.findViewById(R.id.tvFileSize)
         tvStatus = view.findViewById(R.id.tvStatus)
         ivDownloadData = view.findViewById(R.id.ivDownloadData)
         ivStatus = view.findViewById(R.id.ivStatus)
         liVerfied = view.findViewById(R.id.liVerfied)
         liReciept = view.findViewById(R.id.liReciept)
        }


    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

      var model = paymentDetails!![position]
        holder.tvTranRefNo?.text = model.transection_reference_no
        // A null amount or a null received date throws at these !! dereferences.
        holder.tvAmountPaid?.text = model.amount!!.toInt().toString()
        holder.tvPaymentType?.text = model.payment_type
        holder.tvPaymentRece?.text = StaticFunctions.convertDate(model.payment_received_date!!)
            // Both branches set visibility explicitly because holders are recycled, so a row
            // without a receipt may reuse a holder that last showed one.
            if(model.receipt!=null){
                holder.liReciept?.show()
                holder.tvReceiptName?.show()
                holder.tvFileSize?.show()
                holder.tvReceiptName?.text = model.receipt!!.file_name
                // fileSize is converted to Long before formatting, and a receipt with a null
                // fileSize throws.
                holder.tvFileSize?.text = StaticFunctions.getFileSize(
                        model.receipt!!.fileSize!!.toLong())
            }else{
                // The receipt name and size views are hidden here and shown again in the other
                // branch.
                holder.tvReceiptName?.hide()
                holder.tvFileSize?.hide()
                holder.liReciept?.hide()
            }

        // A null is_seller_verified throws; liVerfied, the tap target that reaches onClick, is
        // visible only on pending rows.
        if (model.is_seller_verified!!) {
            holder.ivStatus?.setImageResource(R.drawable.ic_tick_r)
            holder.tvStatus?.text = "verified"
            holder.liVerfied?.hide()
        } else {
            holder.ivStatus?.setImageResource(R.drawable.ic_pending_status)
            holder.tvStatus?.text = "Pending"
            holder.liVerfied?.show()
        }

        // The listener captures this binding's model and is replaced on every bind of a recycled
        // holder; a tap on a row without a receipt does nothing.
        holder.ivDownloadData?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (model.receipt!=null)
                {
                    showSuccessMessage(context!!,context!!.getString(R.string.download_started))
                    StaticFunctions.downloadFile(model.receipt!!.filePath!!, model.receipt!!.file_name!!, context)
                }
            }
        })

        holder.liVerfied?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Passes the position captured when the row was bound, not one read at tap time.
                onClick!!.click(model,position)
            }
        })

    }

    /**
     * The caller implements this and assigns it to onClick to handle taps on a pending row's
     * verification area.
     */
    interface onClickListener {
        fun click(model: PaymentDetail, position: Int)
    }
}
