/*
 * Calls the payment aggregator API on a swappable dispatcher to get an access token and to create
 * an order that yields a payment URL. Both methods follow one pattern: they read a single string
 * field from the response, wrap it in Result.Success, and turn any failure except cancellation
 * into Result.Error through HttpErrorHandler.
 */
package com.ixvadex.data.repository.paymentAgregatorRepository

import com.google.gson.JsonObject
import com.ixvadex.data.model.locker.CreateOrderDanaPayload
import com.ixvadex.data.source.PaymentAgregatorApiInterface
import com.ixvadex.data.source.Result
import com.ixvadex.extension.getString
import com.ixvadex.handler.HttpErrorHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

class PaymentAgregatorCloudDataSource(
    val api: PaymentAgregatorApiInterface,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Runs on ioDispatcher, which is IO by default. Any Throwable from the call but a cancellation comes back as
     * Result.Error instead of being thrown.
     */
    suspend fun getAccessTokenDana(): Result<String> = withContext(ioDispatcher) {
        try {
            val json = api.getAccessTokenDana()
            Result.Success(json.getString("access_token"))
        } catch (e: Throwable) {
            // Cancellation is rethrown so that the coroutine still stops when its scope is
            // cancelled, instead of the cancellation being reported as an error.
            if (e is CancellationException) throw e
            Result.Error(HttpErrorHandler.toErrorResponse(e))
        }
    }

    suspend fun createOrderDana(accessToken: String, payload: CreateOrderDanaPayload): Result<String> =
        withContext(ioDispatcher) {
            try {
                val response = api.createOrderDana(accessToken, payload)
                // response.data must be a JsonObject, because otherwise the cast throws and the
                // catch turns that into Result.Error.
                Result.Success((response.data as JsonObject).getString("payment_url"))
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Result.Error(HttpErrorHandler.toErrorResponse(e))
            }
        }

}
