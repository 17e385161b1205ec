/*
 * Reacts to the sea checkbox by writing to the given activity's fields. Checking it records "sea"
 * as a transport mode. For sellers, it shows the sea seller panel and binds the LCL and FCL
 * checkboxes to the two sea load flags. Unchecking clears the mode string, empties the sea
 * shipping-line and route lists, and hides the panel.
 */
package com.tech.hailu.activities.networkscreen.addindustry

import android.view.View
import android.widget.CompoundButton

class SeaCheckListener(private val activity: AddIndustryActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when(isChecked){
            true->{
                activity.means_of_transportSea="sea"
                // The rail and road listeners hide their panel in an else branch. This one has no
                // else, so checking sea as a non-seller leaves the panel's visibility as it was.
                if(activity.industry_type == "seller"){
                    activity.liSeaSeller?.visibility= View.VISIBLE
                    activity.cbLCLSea?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                            activity.seaLoadcapity_2 =isChecked
                        }
                    })
                    activity.cbFCLSea?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                            activity.seaLoadcapity_1 =isChecked
                        }
                    })
                }
            }
            false->{
                activity.means_of_transportSea=""
                // Both sea lists must be non-null here, or the !! throws.
                activity.seaShippingLines!!.clear()
                activity.seaPolPod!!.clear()
                activity.liSeaSeller?.visibility= View.GONE
            }
        }
    }
}
