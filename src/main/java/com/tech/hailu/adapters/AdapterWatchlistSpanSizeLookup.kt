/*
 * Gives GridLayoutManager the span count of each cell from the one WatchListModel it holds; only
 * position 0 can get more than one span.
 */
package com.tech.hailu.adapters

import androidx.recyclerview.widget.GridLayoutManager
import com.tech.hailu.models.WatchListModel

class AdapterWatchlistSpanSizeLookup(
    private val model: WatchListModel
) : GridLayoutManager.SpanSizeLookup() {
    // The first item spans the full row when there are more than three child items
    override fun getSpanSize(position: Int): Int {
        if (position == 0) {
            // With three or fewer children the first item takes one span, e.g. two children give
            // span 1, four give span 3.
            if (model.childItemsArrayList.size <= 3) return 1
            return 3
        }
        return 1
    }
}
