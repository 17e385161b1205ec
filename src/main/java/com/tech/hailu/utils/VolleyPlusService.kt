/*
 * Sends single-file multipart POST uploads through the shared volley-plus request queue and
 * reports each outcome to the VolleyPlusCommunicator held by the service. Each upload method
 * builds an anonymous SimpleMultiPartRequest. Its header override adds a JWT Authorization header,
 * and its files override maps a form field name to the given file path. The request is then queued
 * on the VolleyPlusSingleton obtained with the stored context. Response bodies go through
 * parseResponse: JSON objects reach notifyMediaSuccess or notifyMediaSuccessTag, while unparsable
 * bodies and network errors both reach notifyMediaError along with the request URL.
 */
package com.tech.hailu.utils

import android.content.Context
import android.util.Log
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.android.volley.VolleyError
import com.tech.hailu.utils.volleyplus.Request
import com.tech.hailu.utils.volleyplus.Response
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError
import com.tech.hailu.utils.volleyplus.request.SimpleMultiPartRequest
import org.json.JSONException
import org.json.JSONObject

/**
 * A null callback is allowed; every listener checks it first, so such a service still sends
 * uploads but reports nothing.
 */
class VolleyPlusService(resultCallback: VolleyPlusCommunicator?, context: Context) {
    /**
     * The listeners read this field when a response arrives rather than when the request is built,
     * so reassigning it redirects results of uploads already in flight.
     */
    var mResultCallback: VolleyPlusCommunicator? = null
    var mContext:Context

    init {
        mResultCallback = resultCallback
        mContext = context
    }

    /**
     * Returns null instead of throwing when the body is not a JSON object, such as "[1,2]" or an
     * HTML error page, after reporting the JSONException wrapped in a VolleyError and then a
     * VolleyPlusError; the callers' ?.let then skips the success callback.
     */
    private fun parseResponse(response: String, url: String): JSONObject? {
        return try {
            JSONObject(response)
        } catch (e: JSONException) {
            mResultCallback?.notifyMediaError(VolleyPlusError(VolleyError(e)), url)
            null
        }
    }



    /**
     * Posts the file under form field "fileToUpload"; the method returns at once and the result
     * arrives later through the callback.
     */
    fun uploadMediaRequest( url:String,  filePath:String, token:String){
        // The listeners capture finalUrl so every callback can say which request it belongs to.
        val finalUrl=url
        Log.d("finalurl",finalUrl.toString())
        val multipartRequest = object : SimpleMultiPartRequest(
                Request.Method.POST,
                finalUrl,
                object : Response.Listener<String> {
                    override fun onResponse(response: String) {
                        Log.d("response", response.toString())
                        if (mResultCallback != null)
                            // A body that is not a JSON object is reported through
                            // notifyMediaError instead.
                            parseResponse(response, finalUrl)?.let { mResultCallback!!.notifyMediaSuccess(it, finalUrl) }
                    }
                },
                object : Response.ErrorListener {
                    // Transport and HTTP errors from the queue are passed on unchanged, with only
                    // the URL added.
                    override fun onErrorResponse(error: VolleyPlusError) {
                        if (mResultCallback != null)
                            mResultCallback!!.notifyMediaError(error, finalUrl)
                    }
                }
        ) {

            // Builds a fresh map without calling the superclass, so Authorization of the form "JWT
            // <token>" is the only header this request supplies.
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = "JWT $token"
                return headers
            }

            // The key is the multipart field name and the value is filePath exactly as passed in.
            override fun getFilesToUpload(): Map<String, String> {
                val fileObjToPost = HashMap<String, String>()
                fileObjToPost.put("fileToUpload", filePath)
                Log.d("fileObjToPost", fileObjToPost.toString())

                return fileObjToPost
            }
        }
        VolleyPlusSingleton.getInstance(mContext).requestQueue.add(multipartRequest)

    }

    /**
     * Behaves like uploadMediaRequest except that the file goes under field "fileName" and the
     * files map is not logged.
     */
    fun uploadMediaRequest2( url:String,  filePath:String, token:String){
        val finalUrl=url
        Log.d("finalurl",finalUrl.toString())
        val multipartRequest = object : SimpleMultiPartRequest(
                Request.Method.POST,
                finalUrl,
                object : Response.Listener<String> {
                    override fun onResponse(response: String) {
                        Log.d("response", response.toString())
                        if (mResultCallback != null)
                            parseResponse(response, finalUrl)?.let { mResultCallback!!.notifyMediaSuccess(it, finalUrl) }
                    }
                },
                object : Response.ErrorListener {
                    override fun onErrorResponse(error: VolleyPlusError) {
                        if (mResultCallback != null)
                            mResultCallback!!.notifyMediaError(error, finalUrl)
                    }
                }
        ) {

            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = "JWT $token"
                return headers
            }

            override fun getFilesToUpload(): Map<String, String> {
                val fileObjToPost = HashMap<String, String>()
                fileObjToPost.put("fileName", filePath)
                return fileObjToPost
            }
        }
        VolleyPlusSingleton.getInstance(mContext).requestQueue.add(multipartRequest)

    }

    /**
     * Chat upload that also sends roomId as the "room" part; fileTxt and tempId are never sent and
     * are only handed back unchanged to notifyMediaSuccessTag on success.
     */
    fun uploadChatMediaRequest( url:String,  filePath:String, token:String, roomId:Int,fileTxt:String,tempId:String){
        val finalUrl=url
        val multipartRequest = object : SimpleMultiPartRequest(
                Request.Method.POST,
                finalUrl,
                object : Response.Listener<String> {
                    override fun onResponse(response: String) {
                        Log.d("response", response.toString())
                        if (mResultCallback != null)
                            // Failures, including an unparsable body, go to notifyMediaError
                            // without fileTxt or tempId.
                            parseResponse(response, finalUrl)?.let { mResultCallback!!.notifyMediaSuccessTag(it, finalUrl,fileTxt,tempId) }

                    }
                },
                object : Response.ErrorListener {
                    override fun onErrorResponse(error: VolleyPlusError) {
                        if (mResultCallback != null)
                            mResultCallback!!.notifyMediaError(error, finalUrl)
                    }
                }
        ) {

            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = "JWT $token"
                return headers
            }

            override fun getFilesToUpload(): Map<String, String> {
                val fileObjToPost = HashMap<String, String>()
                fileObjToPost.put("fileToUpload", filePath)
                return fileObjToPost
            }
        }
        // roomId goes out as decimal text, so 42 becomes "42"; it is attached before the request
        // is queued so it is already part of the request when the queue sends it.
        multipartRequest.addMultipartParam("room","multipart/form-data; boundary=----WebKitFormBoundarygBd6FtKSuO6XI3KO",roomId.toString())
        // getInstance builds the shared singleton on its first call, using this service's context.
        VolleyPlusSingleton.getInstance(mContext).requestQueue.add(multipartRequest)
    }

    /**
     * Overload that sends the same file and "room" fields but reports success through plain
     * notifyMediaSuccess, with no extra values.
     */
    fun uploadChatMediaRequest( url:String,  filePath:String, token:String, roomId:Int){
        val finalUrl=url
        val multipartRequest = object : SimpleMultiPartRequest(
                Request.Method.POST,
                finalUrl,
                object : Response.Listener<String> {
                    override fun onResponse(response: String) {
                        Log.d("response", response.toString())
                        if (mResultCallback != null)
                            parseResponse(response, finalUrl)?.let { mResultCallback!!.notifyMediaSuccess(it, finalUrl) }

                    }
                },
                object : Response.ErrorListener {
                    override fun onErrorResponse(error: VolleyPlusError) {
                        if (mResultCallback != null)
                            mResultCallback!!.notifyMediaError(error, finalUrl)
                    }
                }
        ) {

            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = "JWT $token"
                return headers
            }

            override fun getFilesToUpload(): Map<String, String> {
                val fileObjToPost = HashMap<String, String>()
                fileObjToPost.put("fileToUpload", filePath)
                return fileObjToPost
            }
        }
        // As in the other overload, the room part must be attached before the add call below.
        multipartRequest.addMultipartParam("room","multipart/form-data; boundary=----WebKitFormBoundarygBd6FtKSuO6XI3KO",roomId.toString())
        VolleyPlusSingleton.getInstance(mContext).requestQueue.add(multipartRequest)
    }
}
