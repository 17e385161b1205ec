/*
 * Reacts to the rail checkbox by writing to the given activity's fields. Checking it records
 * "rail" as a transport mode. For sellers, it also wires the LCL and FCL checkboxes to the
 * activity's two rail load flags and shows the rail seller panel. Unchecking sets the mode back to
 * an empty string, empties the rail shipping-line and route lists, and hides the panel.
 */
package com.tech.hailu.activities.networkscreen.addindustry

import android.view.View
import android.widget.CompoundButton

class RailCheckListener(private val activity: AddIndustryActivity) : CompoundButton.OnCheckedChangeListener {


    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when(isChecked){
            true->{
                activity.means_of_transportRail="rail"
                if(activity.industry_type == "seller"){
                    // Setting a listener replaces any earlier one, so checking rail again does not
                    // stack listeners. The flags follow only later toggles, not the boxes' current
                    // state.
                    activity.cbLCLRail?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                            activity.railLoadcapity_2=isChecked
                        }
                    })
                    activity.cbFCLRail?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                            activity.railLoadcapity_1=isChecked
                        }
                    })
                    activity.liRailSeller?.visibility=View.VISIBLE
                }
                else{
                    activity.liRailSeller?.visibility=View.GONE
                }
            }
            false->{
                activity.means_of_transportRail=""
                // Both lists must already exist, or the !! throws.
                activity.railShippingLines!!.clear()
                activity.railPolPod!!.clear()
                activity.liRailSeller?.visibility=View.GONE
            }
        }
    }
}
