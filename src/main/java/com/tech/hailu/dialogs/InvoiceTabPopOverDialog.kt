/*
 * Shows a small pop-over with a transparent background, pinned to the top-end corner, offering two
 * rows: view the invoice PDF and edit the duplicate. Each tap calls the matching IInvoiceClicks
 * method on the caller's listener and then dismisses the dialog. Whether the edit row appears
 * depends on isDuplicateOpen together with the static ContractRoomActivity.CMC flag.
 */
package com.tech.hailu.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

class InvoiceTabPopOverDialog {
    fun showPopOver(
        context: Context,
        editClickLister: Communicator.IInvoiceClicks,
        isDuplicateOpen: Boolean
    ) {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.options_invoice_tabs)
        // A transparent window background lets only the layout's own drawn shape show around the
        // rows.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val wlp: WindowManager.LayoutParams = dialog.window!!.attributes
        // Gravity is set on the window's layout attributes before show, so the pop-over opens in
        // the top-end corner, not centred.
        wlp.gravity = Gravity.TOP or Gravity.END
        // If either id is missing from the layout, the cast of null to LinearLayout throws when
        // the dialog opens.
        val liViewPdf = dialog.findViewById<View>(R.id.liViewPDF) as LinearLayout
        val liEditDup = dialog.findViewById<View>(R.id.liEditDup) as LinearLayout
        if (isDuplicateOpen) {
            liEditDup.show()
        } else {
            liEditDup.hide()
        }
        // This check runs after the isDuplicateOpen check, so the edit row shows only when the
        // duplicate is open and CMC is true. CMC must be set when the duplicate is open, or the !!
        // throws.
        if (isDuplicateOpen && ContractRoomActivity.CMC!!) {
            liEditDup?.show()
        } else {
            liEditDup?.hide()
        }
        // The listener is notified before dismiss, so editInvoice runs while the dialog still
        // exists.
        liEditDup.setOnClickListener {
            editClickLister.editInvoice()
            dialog.dismiss()
        }
        liViewPdf.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                editClickLister.showInvoicePdf()
                dialog.dismiss()
            }

        })

        dialog.show()
    }
}
