/*
 * Declares suspending operations that quote an order and then submit it, for one delivery or
 * several drops, with each outcome wrapped in a Result.
 */
package com.ixvadex.data.repository.orderConsultRepository

import com.google.gson.JsonElement
import com.ixvadex.data.model.consult.OrderConsult
import com.ixvadex.data.model.consult.OrderConsultRequest
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.data.source.Result

interface OrderConsultRepository {
    suspend fun orderConsult(payload: OrderConsultRequest, asGuest: Boolean = false): Result<OrderConsult>
    suspend fun orderConsultMultiDrop(payload: OrderConsultRequest): Result<OrderConsult>
    /**
     * Submitting takes the full shipment payload plus an orderToken, and asGuest defaults to
     * false.
     */
    suspend fun orderSubmit(payload: CreateShipmentRequest, orderToken : String, asGuest: Boolean = false): Result<JsonElement>
    suspend fun orderSubmitMultiDrop(payload: CreateShipmentRequest, orderToken : String): Result<JsonElement>
}
