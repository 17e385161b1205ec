package com.tech.hailu.interfaces

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST

/**
 * This class is to define the access points to the file upload(or byte array upload purpose) like where the request
 * should goes even before the append of base URL and end point should happens and manage the inputs by adding annotations here
 */
interface FileUploadService {

//------------------------ uploads the given request body (file bytes) with the authorization token
    @Multipart
    @POST("watchlist/UploadMediaWatchlist/")
    fun uploadBinaryFile(@Body body: RequestBody,@Header("Authorization") token:String): Call<Void?>?

}
