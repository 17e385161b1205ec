/*
 * Opens a bottom sheet with two actions for one product or service item. One row starts
 * AddProductServicesActivity with the model's viewType and itemId and an EditProduct flag of 1;
 * the other hands the constructor's itemId to the delete listener. Either action dismisses the
 * sheet.
 */
package com.tech.hailu.dialogs

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tech.hailu.R
import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ProductServicesModel
import java.io.Serializable

class ProductServicesOptionsDialog(
    val context: Context,
    val model: ProductServicesModel,
    val position: Int,
    val deleteListener: Communicator.IDelete,
    val itemId: Int
) {


    fun openDialog() {
        // The lazy delegate creates the sheet on its first use, the setContentView call on the
        // next line.
        val bottomSheetDialog: BottomSheetDialog by lazy { BottomSheetDialog(context) }
        bottomSheetDialog.setContentView(R.layout.layout_myproduct_options)
        val li_deleteProduct =
            bottomSheetDialog.findViewById<LinearLayout>(2131363615)

        // Despite its name, this row opens the edit screen; it is found by a literal resource id
        // rather than an R constant.
        li_deleteProduct?.setOnClickListener {
            val i = Intent(context, AddProductServicesActivity::class.java)
            // The cast selects the Serializable overload of putExtra, which also accepts null.
            i.putExtra("viewType", model.viewType as Serializable?)
            i.putExtra("EditProduct", 1)
            i.putExtra("itemId", model.itemId as Serializable?)
            context.startActivity(i)
            bottomSheetDialog.dismiss()
        }

        // This row, not the one above, triggers deletion, and it reports itemId from the
        // constructor rather than model.itemId.
        val li_deleteVideo = bottomSheetDialog.findViewById<LinearLayout>(R.id.li_deleteProduct)

        li_deleteVideo?.setOnClickListener {
            deleteListener.onDelete(itemId)
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.show()
    }
}
