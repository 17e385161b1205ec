/*
 * Provides one shared recycler listener whose recycle callback takes no action, leaving recycled
 * holders' views untouched.
 */
package com.tech.hailu.fragments.quotationsfragments.createqutationfragments

import androidx.recyclerview.widget.RecyclerView

internal object LogisticOfferRecyclerListener : RecyclerView.RecyclerListener {
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {

    }
}
