/*
 * Declares one GET to place/details/json that sends each map entry as a query parameter and
 * returns raw JSON.
 */
package com.ixvadex.data.source

import com.google.gson.JsonObject

import retrofit2.http.GET
import retrofit2.http.QueryMap

interface GoogleApiInterface {
    @GET("place/details/json")
    suspend fun getPlaceDetail(@QueryMap param : Map<String,String>) : JsonObject
}
