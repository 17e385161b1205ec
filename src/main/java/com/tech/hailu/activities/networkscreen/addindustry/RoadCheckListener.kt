/*
 * Reacts to the road checkbox by writing to the given activity's fields. Checking it records
 * "road" as a transport mode, and for sellers it binds the LTL and FTL checkboxes to the two road
 * load flags and shows the road seller panel. Unchecking clears the mode string, empties the road
 * shipping-line and route lists, and hides the panel.
 */
package com.tech.hailu.activities.networkscreen.addindustry

import android.view.View
import android.widget.CompoundButton

class RoadCheckListener(private val activity: AddIndustryActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
       when(isChecked){
           true->{
               activity.means_of_transportRoad="road"
               if(activity.industry_type == "seller"){
               // Each check sets these listeners again, replacing the earlier ones. The load flags
               // change only when the boxes are toggled after this point.
               activity.cbLTLRoad?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                   override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                       activity.roadLoadcapity_2=isChecked
                   }
               })
               activity.cbFTLRoad?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        activity.roadLoadcapity_1=isChecked
                    }
                })
               activity.liRoadSeller?.visibility=View.VISIBLE}
               else{
                   activity.liRoadSeller?.visibility=View.GONE
               }
           }
           false->{
               activity.means_of_transportRoad=""
               // Both road lists must be non-null here, or the !! throws.
               activity.roadShippingLines!!.clear()
               activity.roadPolPod!!.clear()
               activity.liRoadSeller?.visibility=View.GONE
           }
       }
    }
}
