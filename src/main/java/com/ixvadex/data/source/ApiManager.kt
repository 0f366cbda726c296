/*
 * Declares two POST calls to the base URL itself, which differ only in whether the response data
 * is a JsonObject or a JsonArray.
 */
package com.ixvadex.data.source

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvadex.data.model.common.BaseResponse

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Tag

//ApiManager always use post method

interface ApiManager {

    @POST(".")
    suspend fun request(
        @Tag additional: HashMap<String, String> = HashMap(),
        @Body body: HashMap<String, Any> = HashMap()
    ): BaseResponse<String, JsonObject>


    @POST(".")
    suspend fun requestArray(
        @Tag additional: HashMap<String, String> = HashMap(),
        @Body body: HashMap<String, Any> = HashMap()
    ): BaseResponse<String, JsonArray>

}
