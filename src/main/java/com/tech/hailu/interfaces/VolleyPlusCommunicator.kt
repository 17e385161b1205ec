package com.tech.hailu.interfaces

import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import org.json.JSONException
import org.json.JSONObject

/**
 * Purpose: This interface notifies the success response and error response from the volley plus to the calling activity or class
 */
interface VolleyPlusCommunicator {
    //------------------- when the response returned from the service call then notifies through this function to the user here
    @Throws(JSONException::class)
    fun notifyMediaSuccess(responseObj: JSONObject,url:String){}

    //------------------- when the response returned from the service call then notifies through this function to the user here
    fun notifyMediaSuccessTag(responseObj: JSONObject,url:String,imageTxt:String,tempId:String){}

    //-------------------- when the error returned from the service call then notifies through this function to the user here
    fun notifyMediaError(volleyError: VolleyPlusError,url:String){}
}
