package com.ixvadex.data.repository.shipmentRepository

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.ConfigKeys
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.shipment.request.CalculateCustomPrice
import com.ixvadex.data.source.Api
import com.ixvadex.data.source.Result
import com.ixvadex.extension.getErrorResponseUrl
import com.ixvadex.handler.HttpErrorHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Each request method returns an outcome value and never rethrows. Any Throwable from the call
 * becomes an error value and is reported to Crashlytics.
 */
class ShipmentCloudDataSource(private val api: Api, private val ioDispatcher: CoroutineDispatcher) {

    suspend fun requestCalculateCustomPrice(param: CalculateCustomPrice) =
        withContext(ioDispatcher) {
            try {
                // Only the response's data field is wrapped. The rest of the response body is
                // dropped.
                Result.Success(api.requestCalculateCustomPrice(param).data)
            } catch (e: Throwable) {
                val response = HttpErrorHandler.toErrorResponse(e)
                val errorResponseUrl = e.getErrorResponseUrl()
                // The URL and error body are logged before recordException so both lines appear in
                // that exception's Crashlytics report. Moving them after it would detach them.
                FirebaseCrashlytics.getInstance().log(errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(response))
                FirebaseCrashlytics.getInstance().recordException(e)
                Result.Error(response)
            }
        }

    suspend fun requestGuestCalculateCustomPrice(param: CalculateCustomPrice) =
        withContext(ioDispatcher) {
            try {
                // This is the same request as requestCalculateCustomPrice, but the guest token
                // from ConfigKeys is passed as an extra argument ahead of the body.
                Result.Success(
                    api.requestGuestCalculateCustomPrice(
                        ConfigKeys.guestToken(),
                        param
                    ).data
                )
            } catch (e: Throwable) {
                val response = HttpErrorHandler.toErrorResponse(e)
                    val errorResponseUrl = e.getErrorResponseUrl()
                    FirebaseCrashlytics.getInstance().log(errorResponseUrl)
                    FirebaseCrashlytics.getInstance().log(Gson().toJson(response))
                    FirebaseCrashlytics.getInstance().recordException(e)
                Result.Error(response)
            }
        }

    suspend fun getPromoList(payload: Map<String, Any>) =
        withContext(ioDispatcher) {
            try {
                Result.Success(
                    api.getPromoList(payload).data
                )
            } catch (e: Throwable) {
                val response = HttpErrorHandler.toErrorResponse(e)
                    val errorResponseUrl = e.getErrorResponseUrl()
                    FirebaseCrashlytics.getInstance().log(errorResponseUrl)
                    FirebaseCrashlytics.getInstance().log(Gson().toJson(response))
                    FirebaseCrashlytics.getInstance().recordException(e)
                Result.Error(response)
            }
        }
    /**
     * This has the same error handling as getPromoList. Only the endpoint differs.
     */
    suspend fun getPromoListWithSessionId(payload: Map<String, Any>) =
        withContext(ioDispatcher) {
            try {
                Result.Success(
                    api.getPromoListWithSessionId(payload).data
                )
            } catch (e: Throwable) {
                val response = HttpErrorHandler.toErrorResponse(e)
                    val errorResponseUrl = e.getErrorResponseUrl()
                    FirebaseCrashlytics.getInstance().log(errorResponseUrl)
                    FirebaseCrashlytics.getInstance().log(Gson().toJson(response))
                    FirebaseCrashlytics.getInstance().recordException(e)
                Result.Error(response)
            }
        }

    suspend fun getBestPromoList(payload: Map<String, Any>) =
        withContext(ioDispatcher) {
            try {
                Result.Success(
                    api.getBestPromoList(payload).data
                )
            } catch (e: Throwable) {
                val response = HttpErrorHandler.toErrorResponse(e)
                    val errorResponseUrl = e.getErrorResponseUrl()
                    FirebaseCrashlytics.getInstance().log(errorResponseUrl)
                    FirebaseCrashlytics.getInstance().log(Gson().toJson(response))
                    FirebaseCrashlytics.getInstance().recordException(e)
                Result.Error(response)
            }
        }

    /**
     * Validates a phone number using the guest token; errors are reported to Crashlytics.
     */
    suspend fun validatePhoneInstant(param: Map<String, String>): Resource<JsonObject> {

        // This method has no withContext(ioDispatcher), so the call runs in the caller's coroutine
        // context. It returns a Resource rather than a Result: data with a null error on success,
        // and a null body with the error response on failure.
        return try {
            Resource(ResourceState.SUCCESS, api.validatePhoneInstant(ConfigKeys.guestToken(), param).data, null)
        } catch (error: Throwable) {
            val response = HttpErrorHandler.toErrorResponse(error, false)
                val errorResponseUrlw = error.getErrorResponseUrl()
                FirebaseCrashlytics.getInstance().log(errorResponseUrlw)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(response))
                FirebaseCrashlytics.getInstance().recordException(error)
                Resource(ResourceState.ERROR, null, response)
        }
    }

    /**
     * This also skips the ioDispatcher switch, so the caller's context applies. Like the other
     * guest calls, it sends the guest token first.
     */
    suspend fun getPlaceDetailIADB(payload: Map<String, Any>) =
        try {
            val result = api.getPlaceDetailIADB(ConfigKeys.guestToken(), payload)
            Result.Success(
                result.data
            )
        } catch (e: Throwable) {
            val response = HttpErrorHandler.toErrorResponse(e)
                val errorResponseUrl = e.getErrorResponseUrl()
                FirebaseCrashlytics.getInstance().log(errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(response))
                FirebaseCrashlytics.getInstance().recordException(e)
            Result.Error(response)
        }

}
