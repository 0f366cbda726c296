package com.ixvadex.data.repository.shipmentRepository

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvadex.ConfigKeys
import com.ixvadex.data.source.Api
import com.ixvadex.data.source.Result
import com.ixvadex.extension.errorResponseUrl
import com.ixvadex.handler.HttpErrorHandler.toErrorResponse

/**
 * Wraps each Api call so that any Throwable it throws comes back as a Result.Error built by
 * toErrorResponse, instead of propagating to the caller.
 */
class ShipmentCloudDataSource(private val api: Api)  {

    suspend fun cancelPayment(payload: Map<String, Any>, asGuest: Boolean): Result<JsonElement> {
        return try {
            // asGuest selects the guest endpoint. The guest token is read from ConfigKeys on every
            // call and is not cached here.
            val response = if (asGuest) {
                api.cancelPaymentAsGuest(
                    guestToken = ConfigKeys.guestToken(),
                    data = payload
                )
            } else {
                api.cancelPayment(data = payload)
            }
            // Success carries response.data unchanged, so the caller has to read the JSON itself.
            Result.Success(response.data)
        } catch (t: Throwable) {
            val errorResponse = t.toErrorResponse()
            val errorString = Gson().toJson(errorResponse)
            // The URL and the serialized error are logged before recordException because
            // Crashlytics attaches logged lines to the next report it records. Reversing the order
            // would separate them from this exception.
            FirebaseCrashlytics.getInstance().log(t.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(errorString)
            FirebaseCrashlytics.getInstance().recordException(t)
            Result.Error(errorResponse)
        }
    }

    suspend fun requestPaymentEcod(payload: Map<String, String>): Result<JsonObject> {
        return try {
            val response = api.requestPayEcodShipment(payload)
            Result.Success(response.data)
        } catch (t: Throwable) {
            val errorResponse = t.toErrorResponse()
            val errorString = Gson().toJson(errorResponse)
            FirebaseCrashlytics.getInstance().log(t.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(errorString)
            FirebaseCrashlytics.getInstance().recordException(t)
            Result.Error(errorResponse)
        }
    }

    suspend fun cancelPaymentEcod(param: Map<String, String>): Result<JsonElement> {
        return try {
            val response = api.cancelEcodPayment(param)
            Result.Success(response.data)
        } catch (t: Throwable) {
            val errorResponse = t.toErrorResponse()
            val errorString = Gson().toJson(errorResponse)
            FirebaseCrashlytics.getInstance().log(t.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(errorString)
            FirebaseCrashlytics.getInstance().recordException(t)
            Result.Error(errorResponse)
        }
    }


    /**
     * Unlike the payment and ECOD calls above, the Dana and AstraPay calls return the error
     * without reporting anything to Crashlytics.
     */
    suspend fun bindPaymentDana(): Result<JsonObject> {
        return try {
            val response = api.bindPaymentDana()
            Result.Success(response.data)
        } catch (t: Throwable) {
            Result.Error(t.toErrorResponse())
        }
    }

    suspend fun loginPaymentDana(payload: Map<String, Any>): Result<JsonObject> {
        return try {
            val response = api.loginPaymentDana(payload)
            Result.Success(response.data)
        } catch (t: Throwable) {
            val errorResponse = t.toErrorResponse()
            Result.Error(errorResponse)
        }
    }

    suspend fun unbindPaymentDana(): Result<JsonObject> {
        return try {
            val response = api.unbindPaymentDana()
            Result.Success(response.data)
        } catch (t: Throwable) {
            val errorResponse = t.toErrorResponse()
            Result.Error(errorResponse)
        }
    }

    suspend fun getDanaBalance(): Result<JsonObject> {
        return try {
            val response = api.getDanaBalance()
            Result.Success(response.data)
        } catch (t: Throwable) {
            val errorResponse = t.toErrorResponse()
            Result.Error(errorResponse)
        }
    }

    suspend fun linkPaymentAstraPay(): Result<JsonObject> {
        return try {
            val response = api.linkPaymentAstraPay()
            Result.Success(response.data)
        } catch (t: Throwable) {
            Result.Error(t.toErrorResponse())
        }
    }

    suspend fun getAstraPayBalance(): Result<JsonObject> {
        return try {
            val response = api.getAstraPayBalance()
            Result.Success(response.data)
        } catch (t: Throwable) {
            val errorResponse = t.toErrorResponse()
            Result.Error(errorResponse)
        }
    }
}
