/*
 * Shows a bottom sheet from a chat that starts creating a quotation, a contract or a product
 * listing. The quotation and contract rows open the same activity with employeeId and differ only
 * in the "extra" string. The product row opens its activity with no extras. Each row dismisses the
 * sheet after starting its activity.
 */
package com.tech.hailu.dialogs

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tech.hailu.R
import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity

class AddFromChatDialog(val context: Context, val employeeId: Int) {
    fun openDialog() {
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.layout_create_option_chat)
        val liShareProduct = dialog.findViewById<LinearLayout>(R.id.li_shareProduct)
        val liContract = dialog.findViewById<LinearLayout>(R.id.li_createContract)
        val liQuotation = dialog.findViewById<LinearLayout>(R.id.li_createQuotation)

        // An employeeId of -1 hides the contract row, which leaves only the quotation and product
        // rows. For example, employeeId 7 shows all three rows.
        if (employeeId == -1) {
            liContract?.visibility = View.GONE
        }

        liQuotation?.setOnClickListener {
            val intent = Intent(context, CreateNewQuotationsActivity::class.java)
            intent.putExtra("employeeId", employeeId)
            // This "extra" value is the only thing that tells this launch apart from the contract
            // row below.
            intent.putExtra("extra", "quotation")
            context.startActivity(intent)
            dialog.dismiss()
        }

        liContract?.setOnClickListener {
            val intent = Intent(context, CreateNewQuotationsActivity::class.java)
            intent.putExtra("employeeId", employeeId)
            intent.putExtra("extra", "contract")
            context.startActivity(intent)
            dialog.dismiss()
        }

        // No employeeId is passed here, so this row behaves the same whether or not the contract
        // row is hidden.
        liShareProduct?.setOnClickListener {
            val intent = Intent(context, AddProductServicesActivity::class.java)
            context.startActivity(intent)
            dialog.dismiss()
        }

        dialog.show()
    }
}
