package com.tech.hailu.activities.networkscreen.updateIndustry

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterAddPreffered
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDNetwork.MDShippingLine
import com.tech.hailu.models.MDPrefferedRoutes
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import java.util.ArrayList
import org.json.JSONObject

class UpdateIndustryActivity:BaseActivity(),
    Communicator.AddPreffered,Communicator.addItem,Communicator.IVolleResult,
AdapterAddPreffered.locationListener{

    /**
     * The working lists start empty and non-null, which the !! in collectDataFrom relies on;
     * setting any of them to null would make that method throw.
     */
    private var seaShippingLines:ArrayList<MDShippingLine>?=ArrayList<MDShippingLine>()
    private var seaPolPod:ArrayList<MDPrefferedRoutes>?=ArrayList<MDPrefferedRoutes>()

    private var airPolPod:ArrayList<MDPrefferedRoutes>?=ArrayList<MDPrefferedRoutes>()
    private var airShippingLines:ArrayList<MDShippingLine>?=ArrayList<MDShippingLine>()

    private var railPolPod:ArrayList<MDPrefferedRoutes>?=ArrayList<MDPrefferedRoutes>()
    private var railShippingLines:ArrayList<MDShippingLine>?=ArrayList<MDShippingLine>()

    private var roadPolPod:ArrayList<MDPrefferedRoutes>?=ArrayList<MDPrefferedRoutes>()
    private var roadShippingLines:ArrayList<MDShippingLine>?=ArrayList<MDShippingLine>()

// Adds the shipping line and the pol/pod pair typed for each transport mode to its list
private fun collectDataFrom(){
    // A blank or whitespace-only field adds nothing; text is trimmed before both the check and the
    // stored value.
    if(findViewById<EditText>(R.id.etShippingSea)?.text.toString().trim().length>0){
        var shipping=MDShippingLine()
        shipping.shipping_line=findViewById<EditText>(R.id.etShippingSea)?.text.toString().trim()
        // Each call appends, so running this twice without the lists being reset adds the same
        // typed values again.
        seaShippingLines!!.add(shipping)
    }
    // A route is added only when both pol and pod are non-blank; a lone pol or pod is silently
    // dropped.
    if(findViewById<EditText>(R.id.etPolSea)?.text.toString().trim().length>0 && findViewById<EditText>(R.id.etPodSea)?.text.toString().trim().length>0){
        var pol_pod=MDPrefferedRoutes()
        pol_pod.pol=findViewById<EditText>(R.id.etPolSea)?.text.toString().trim()
        pol_pod.pod=findViewById<EditText>(R.id.etPodSea)?.text.toString().trim()
        seaPolPod!!.add(pol_pod)
    }

    if(findViewById<EditText>(R.id.etShippingAir)?.text.toString().trim().length>0){
        var shipping=MDShippingLine()
        shipping.shipping_line=findViewById<EditText>(R.id.etShippingAir)?.text.toString().trim()
        airShippingLines!!.add(shipping)
    }
    if(findViewById<EditText>(R.id.etPolAir)?.text.toString().trim().length>0 && findViewById<EditText>(R.id.etPodAir)?.text.toString().trim().length>0){
        var pol_pod=MDPrefferedRoutes()
        pol_pod.pol=findViewById<EditText>(R.id.etPolAir)?.text.toString().trim()
        pol_pod.pod=findViewById<EditText>(R.id.etPodAir)?.text.toString().trim()
        airPolPod!!.add(pol_pod)
    }


    if(findViewById<EditText>(R.id.etShippingRoad)?.text.toString().trim().length>0){
        var shipping=MDShippingLine()
        shipping.shipping_line=findViewById<EditText>(R.id.etShippingRoad)?.text.toString().trim()
        roadShippingLines!!.add(shipping)
    }
    if(findViewById<EditText>(R.id.etPolRoad)?.text.toString().trim().length>0 && findViewById<EditText>(R.id.etPodRoad)?.text.toString().trim().length>0){
        var pol_pod=MDPrefferedRoutes()
        pol_pod.pol=findViewById<EditText>(R.id.etPolRoad)?.text.toString().trim()
        pol_pod.pod=findViewById<EditText>(R.id.etPodRoad)?.text.toString().trim()
        roadPolPod!!.add(pol_pod)
    }



    if(findViewById<EditText>(R.id.etShippingRail)?.text.toString().trim().length>0){
        var shipping=MDShippingLine()
        shipping.shipping_line=findViewById<EditText>(R.id.etShippingRail)?.text.toString().trim()
        railShippingLines!!.add(shipping)
    }
    if(findViewById<EditText>(R.id.etPolRail)?.text.toString().trim().length>0 && findViewById<EditText>(R.id.etPodRail)?.text.toString().trim().length>0){
        var pol_pod=MDPrefferedRoutes()
        pol_pod.pol=findViewById<EditText>(R.id.etPolRail)?.text.toString().trim()
        pol_pod.pod=findViewById<EditText>(R.id.etPodRail)?.text.toString().trim()
        railPolPod!!.add(pol_pod)
    }
}
    /**
     * These hold the lists to be posted and stay null until assigned elsewhere, so clearData
     * cannot run before then.
     */
    private var airShippingLinesPost:ArrayList<MDShippingLine>?=null
    private var airPolPodPost:ArrayList<MDPrefferedRoutes>?=null

    private var seaShippingLinesPost:ArrayList<MDShippingLine>?=null
    private var seaPolPodPost:ArrayList<MDPrefferedRoutes>?=null

    private var railShippingLinesPost:ArrayList<MDShippingLine>?=null
    private var railPolPodPost:ArrayList<MDPrefferedRoutes>?=null

    private var roadShippingLinesPost:ArrayList<MDShippingLine>?=null
    private var roadPolPodPost:ArrayList<MDPrefferedRoutes>?=null

    /**
     * Every Post list starts as null, so each must have been assigned before this runs, or the
     * first !! throws and the later lists are not cleared.
     */
    private fun clearData(){
        airShippingLinesPost!!.clear()
        airPolPodPost!!.clear()
        seaShippingLinesPost!!.clear()
        seaPolPodPost!!.clear()
        roadShippingLinesPost!!.clear()
        roadPolPodPost!!.clear()
        railShippingLinesPost!!.clear()
        railPolPodPost!!.clear()

    }
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ){
        // Only the update button's spinner is reset here, and only when it is showing, so
        // responses from other requests leave the button state alone.
        if(findViewById<ProgressBar>(R.id.progressPost).visibility==View.VISIBLE){
            findViewById<ProgressBar>(R.id.progressPost)?.hide()
            findViewById<Button>(R.id.btnUpdate)?.show()
        }
        try{
            // Matched with contains, so any url that embeds updateIndustryNetworkApi counts as the
            // update call; the activity closes only after that one succeeds.
            if(url.contains(Urls.updateIndustryNetworkApi)){
                showSuccessMessage(this,getString(R.string.updated_successfully))
                finish()
            }


        }catch(e:Exception){

        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {

        // The button is not restored here, so if the spinner was shown for the post, it stays
        // visible after a failure.
        showErrorMessage(this,getString(R.string.errorsome))
    }
    private var position:Int?=null
    private var adapterName: String?=null
    private var routeType: String?=null
    /**
     * Stores which adapter, row and route kind asked for a location before the picker opens, so
     * the result can be written back to the same place.
     */
    override fun locationClick(adapterName: String?, position: Int, routeType: String) {
        this.adapterName=adapterName
        this.position=position
        this.routeType=routeType
        openGoogleIntent()
    }

}
