/*
 * Declares suspending payment aggregator calls that fetch an access token and create an order,
 * each yielding a Result of String.
 */
package com.ixvadex.data.repository.paymentAgregatorRepository

import com.ixvadex.data.model.locker.CreateOrderDanaPayload
import com.ixvadex.data.source.Result

interface PaymentAgregatorRepository {
    suspend fun getAccessTokenDana(): Result<String>
    suspend fun createOrderDana(accessToken : String, payload: CreateOrderDanaPayload): Result<String>
}
