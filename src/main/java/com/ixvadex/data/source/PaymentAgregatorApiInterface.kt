/*
 * Declares Retrofit suspend endpoints for a payment aggregator. One endpoint fetches an access
 * token as raw JSON, and the other posts a locker order payload with that token passed as a query
 * parameter.
 */
package com.ixvadex.data.source

import com.google.gson.JsonObject
import com.ixvadex.data.model.common.BaseResponse
import com.ixvadex.data.model.locker.CreateOrderDanaPayload
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PaymentAgregatorApiInterface {

    @GET("auth/token/generate?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET")
    suspend fun getAccessTokenDana(): JsonObject

    @POST("api/v1/order/locker")
    suspend fun createOrderDana(
        @Query(value = "access_token") accessToken: String,
        @Body payload: CreateOrderDanaPayload
    ): BaseResponse<String, JsonObject>
}
