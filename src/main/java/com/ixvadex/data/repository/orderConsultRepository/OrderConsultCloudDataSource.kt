/*
 * Wraps the consult and submit calls of OrderConsultApiInterface as suspend functions that run on
 * an injectable dispatcher and turn every outcome into a Result. The consult calls read only the
 * first entry of the response's error mapping to choose between Success and Error. The submit
 * calls send the order token in a one-entry map and return the response data. Guest variants pass
 * ConfigKeys.guestToken() as the first API argument. Coroutine cancellation is rethrown, and other
 * throwables become errors through HttpErrorHandler.
 */
package com.ixvadex.data.repository.orderConsultRepository

import com.google.gson.JsonElement
import com.ixvadex.ConfigKeys
import com.ixvadex.data.model.common.BaseResponse
import com.ixvadex.data.model.common.ErrorResponse
import com.ixvadex.data.model.consult.OrderConsult
import com.ixvadex.data.model.consult.OrderConsultRequest
import com.ixvadex.data.source.OrderConsultApiInterface
import com.ixvadex.data.source.Result
import com.ixvadex.handler.HttpErrorHandler
import java.io.InterruptedIOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

/**
 * Each method switches to ioDispatcher with withContext, so callers may invoke them from any
 * thread.
 */
class OrderConsultCloudDataSource(
    val api: OrderConsultApiInterface,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun orderConsult(payload: OrderConsultRequest, asGuest: Boolean = false): Result<OrderConsult> =
        withContext(ioDispatcher) {
            try {
                val ordersConsultResponse: BaseResponse<String, OrderConsult> =
                    if (asGuest) {
                        api.orderConsultGuest(ConfigKeys.guestToken(), payload)
                    } else {
                        api.orderConsult(payload)
                    }
                var result: Result<OrderConsult>? = null
                // Later mapping entries are ignored; a null or empty list leaves result null, so
                // the fallback below returns Success.
                ordersConsultResponse.errorMapping?.firstOrNull()?.let { errorMapping ->
                    val errorMessage: String = if (errorMapping.has("error_message")) errorMapping["error_message"].asString else ""
                    val errorCodes: String? = if (errorMapping.has("error_codes")) errorMapping["error_codes"].asString else null
                    val errorFrom: String? = if (errorMapping.has("error_from")) errorMapping["error_from"].asString else null
                    // A missing package addon for the size is not treated as a failure
                    result = if (ordersConsultResponse.code == 200 || (errorCodes == "EREP0003" && errorFrom == "Get Package Addon By Size Main")) {
                        Result.Success(ordersConsultResponse.data)
                    } else {
                        // The same message is passed in two ErrorResponse fields.
                        Result.Error(ErrorResponse(ordersConsultResponse.code, errorCodes, errorFrom, errorMessage, errorMessage))
                    }
                }
                // Without an error mapping the HTTP-level code is not checked, so even a non-200
                // code returns Success with the response data.
                result ?: Result.Success(ordersConsultResponse.data)
            } catch (e: InterruptedIOException) {
                // Interrupted or timed-out requests yield an empty consult instead of an error
                Result.Success(OrderConsult())
            } catch (e: Throwable) {
                // Rethrowing keeps cancellation propagating to the caller instead of turning it
                // into an Error result; the InterruptedIOException branch above must precede this
                // one or it would never be reached.
                if (e is CancellationException) throw e
                Timber.e(e)
                Result.Error(HttpErrorHandler.toErrorResponse(e))
            }
        }

    /**
     * Same decision flow as orderConsult, but with no guest variant and no InterruptedIOException
     * branch, so a timeout here becomes an Error.
     */
    suspend fun orderConsultMultiDrop(payload: OrderConsultRequest): Result<OrderConsult> =
        withContext(ioDispatcher) {
            try {
                val ordersConsultResponse: BaseResponse<String, OrderConsult> = api.orderConsultMultiDrop(payload)
                var result: Result<OrderConsult>? = null
                ordersConsultResponse.errorMapping?.firstOrNull()?.let { errorMapping ->
                    val errorMessage: String = if (errorMapping.has("error_message")) errorMapping["error_message"].asString else ""
                    val errorCodes: String? = if (errorMapping.has("error_codes")) errorMapping["error_codes"].asString else null
                    val errorFrom: String? = if (errorMapping.has("error_from")) errorMapping["error_from"].asString else null
                    // A missing package addon for the size is not treated as a failure
                    result = if (ordersConsultResponse.code == 200 || (errorCodes == "EREP0003" && errorFrom == "Get Package Addon By Size Main")) {
                        Result.Success(ordersConsultResponse.data)
                    } else {
                        Result.Error(ErrorResponse(ordersConsultResponse.code, errorCodes, errorFrom, errorMessage, errorMessage))
                    }
                }
                result ?: Result.Success(ordersConsultResponse.data)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Timber.e(e)
                Result.Error(HttpErrorHandler.toErrorResponse(e))
            }
        }

    suspend fun orderSubmit(
        orderToken: String,
        asGuest: Boolean = false
    ): Result<JsonElement> =
        withContext(ioDispatcher) {
            try {
                // The token is the only field sent; the key must match what the submit endpoint
                // reads.
                val map = mapOf<String, String>("order_token" to orderToken)
                val ordersSubmitResponse =
                    if (asGuest) {
                        api.orderSubmitGuest(ConfigKeys.guestToken(), map)
                    } else {
                        api.orderSubmit(map)
                    }
                // The response code is not inspected, so any response that parses counts as
                // Success.
                Result.Success(ordersSubmitResponse.data)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                // Unlike the consult calls, submit failures are not logged before being converted.
                Result.Error(HttpErrorHandler.toErrorResponse(e))
            }
        }

    suspend fun orderSubmitMultiDrop(orderToken: String): Result<JsonElement> =
        withContext(ioDispatcher) {
            try {
                val map = mapOf<String, String>("order_token" to orderToken)
                // Same as orderSubmit without a guest variant.
                val ordersSubmitResponse = api.orderSubmitMultiDrop(map)
                Result.Success(ordersSubmitResponse.data)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Result.Error(HttpErrorHandler.toErrorResponse(e))
            }
        }
}
