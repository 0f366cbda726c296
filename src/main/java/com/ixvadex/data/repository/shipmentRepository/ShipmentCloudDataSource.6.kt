package com.ixvadex.data.repository.shipmentRepository

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.ConfigKeys
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.shipment.request.RatesByZipcodePayload
import com.ixvadex.data.model.shipment.response.RatesByZipcodeResponse
import com.ixvadex.data.source.Api
import com.ixvadex.data.source.Result
import com.ixvadex.extension.getErrorResponseUrl
import com.ixvadex.handler.HttpErrorHandler

/**
 * Wraps Api calls so every failure comes back as an error value carrying HttpErrorHandler's error
 * response instead of being thrown.
 */
class ShipmentCloudDataSource constructor(
    private val api: Api
) {

    /**
     * The payment calls only convert failures to Result.Error; unlike the rate and coverage calls,
     * they send nothing to Crashlytics.
     */
    suspend fun deletePaymentAstraPay(): Result<JsonObject> {
        return try {
            Result.Success(api.deletePaymentAstraPay().data)
        } catch (exception: Throwable) {
            Result.Error(HttpErrorHandler.toErrorResponse(exception))
        }
    }

    suspend fun bindPaymentGopay(payload: Map<String, Any>): Result<JsonObject> {
        return try {
            Result.Success(api.bindPaymentGopay(payload).data)
        } catch (exception: Throwable) {
            Result.Error(HttpErrorHandler.toErrorResponse(exception))
        }
    }

    suspend fun loginPaymentGopay(): Result<JsonObject> {
        return try {
            Result.Success(api.loginPaymentGopay().data)
        } catch (exception: Throwable) {
            Result.Error(HttpErrorHandler.toErrorResponse(exception))
        }
    }

    suspend fun unbindPaymentGopay(): Result<JsonObject> {
        return try {
            Result.Success(api.unbindPaymentGopay().data)
        } catch (exception: Throwable) {
            Result.Error(HttpErrorHandler.toErrorResponse(exception))
        }
    }

    suspend fun getGopayBalance(): Result<JsonObject> {
        return try {
            Result.Success(api.getGopayBalance().data)
        } catch (exception: Throwable) {
            Result.Error(HttpErrorHandler.toErrorResponse(exception))
        }
    }

    /**
     * asGuest defaults to false, so callers get the signed-in endpoint unless they opt in.
     */
    suspend fun requestRatesByZipcode(
        payload: RatesByZipcodePayload,
        asGuest: Boolean = false
    ): Resource<RatesByZipcodeResponse> {
        return try {
            if (asGuest) {
                // Guest requests are authorized with the configured guest token
                Resource(
                    ResourceState.SUCCESS,
                    api.requestRatesByZipcodeAsGuest(ConfigKeys.guestToken(), payload).data,
                    null
                )
            } else {
                Resource(
                    ResourceState.SUCCESS,
                    api.requestRatesByZipcode(payload).data,
                    null
                )
            }
        } catch (exception: Throwable) {
            val errorResponse = HttpErrorHandler.toErrorResponse(exception)
            // The error response is serialized to JSON so its whole content fits into one log
            // line.
            val gson = Gson()
            val errorJson = gson.toJson(errorResponse)
            // Crashlytics attaches logged lines to the next recorded event, so the URL and error
            // body must be logged before recordException or they won't appear with it.
            FirebaseCrashlytics.getInstance().log(getErrorResponseUrl(exception))
            FirebaseCrashlytics.getInstance().log(errorJson)
            FirebaseCrashlytics.getInstance().recordException(exception)
            // An ERROR resource always has null data; the SUCCESS branches always have a null
            // error.
            Resource(
                ResourceState.ERROR,
                null,
                errorResponse
            )
        }
    }

    suspend fun requestRatesByShipmentCode(payload: Map<String, String>): Resource<RatesByZipcodeResponse> {
        return try {
            Resource(
                ResourceState.SUCCESS,
                api.requestRatesByShipmentCode(payload).data,
                null
            )
        } catch (exception: Throwable) {
            val errorResponse = HttpErrorHandler.toErrorResponse(exception)
            val gson = Gson()
            val errorJson = gson.toJson(errorResponse)
            FirebaseCrashlytics.getInstance().log(getErrorResponseUrl(exception))
            FirebaseCrashlytics.getInstance().log(errorJson)
            FirebaseCrashlytics.getInstance().recordException(exception)
            Resource(
                ResourceState.ERROR,
                null,
                errorResponse
            )
        }
    }

    /**
     * Returns Result rather than Resource, so callers branch on Success or Error, not on
     * ResourceState.
     */
    suspend fun requestCoveragesByZipcode(payload: RatesByZipcodePayload): Result<List<RatesByZipcodeResponse>> {
        return try {
            Result.Success(api.requestCoveragesByZipcode(payload).data)
        } catch (exception: Throwable) {
            val errorResponse = HttpErrorHandler.toErrorResponse(exception)
            val gson = Gson()
            val errorJson = gson.toJson(errorResponse)
            FirebaseCrashlytics.getInstance().log(getErrorResponseUrl(exception))
            FirebaseCrashlytics.getInstance().log(errorJson)
            FirebaseCrashlytics.getInstance().recordException(exception)
            Result.Error(errorResponse)
        }
    }
}
