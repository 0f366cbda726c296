/*
 * Declares checkout and submit POST calls for consult orders, each in a single-drop and a
 * multidrop form, plus guest variants under a separate path.
 */
package com.ixvadex.data.source

import com.google.gson.JsonElement
import com.ixvadex.data.model.common.BaseResponse
import com.ixvadex.data.model.consult.OrderConsult
import com.ixvadex.data.model.consult.OrderConsultRequest

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface OrderConsultApiInterface {

    @POST("v1/consult/checkout")
    suspend fun orderConsult(@Body payload : OrderConsultRequest) : BaseResponse<String, OrderConsult>

    @POST("v1/consult/checkout-multidrop")
    suspend fun orderConsultMultiDrop(@Body payload : OrderConsultRequest) : BaseResponse<String, OrderConsult>

    /**
     * Submit calls take a String map and return untyped JsonElement data, whereas checkout calls
     * take an OrderConsultRequest and return OrderConsult.
     */
    @POST("v1/consult/submit")
    suspend fun orderSubmit(@Body body: Map<String,String>):  BaseResponse<String, JsonElement>

    @POST("v1/consult/submit-multidrop")
    suspend fun orderSubmitMultiDrop(@Body body: Map<String,String>):  BaseResponse<String, JsonElement>

    /**
     * The guest calls take the full Authorization header value as an argument, so the caller must
     * supply it on each request.
     */
    @POST("v1/consult-guest/checkout")
    suspend fun orderConsultGuest(@Header("Authorization") token:String, @Body payload : OrderConsultRequest) : BaseResponse<String, OrderConsult>

    @POST("v1/consult-guest/submit")
    suspend fun orderSubmitGuest(@Header("Authorization") token:String, @Body body: Map<String,String>):  BaseResponse<String, JsonElement>
}
