/*
 * Provides one shared click listener that ignores every click, including calls with a null view.
 */
package com.tech.hailu.fragments.quotationsfragments.createqutationfragments

import android.view.View

internal object InsuranceClickListener : View.OnClickListener{
    override fun onClick(view: View?) {
        // Intentionally does nothing.
    }

}
