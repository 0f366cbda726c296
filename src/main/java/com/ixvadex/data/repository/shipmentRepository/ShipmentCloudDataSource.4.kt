package com.ixvadex.data.repository.shipmentRepository

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.ixvadex.ConfigKeys
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.shipment.TimeZoneDetail
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.data.model.shipment.request.GetTimeZone
import com.ixvadex.data.source.Api
import com.ixvadex.data.source.Result
import com.ixvadex.extension.getErrorResponseUrl
import com.ixvadex.handler.HttpErrorHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Every call here returns a failure as a Result or Resource error value and does not throw it, so
 * callers branch on the returned type.
 */
class ShipmentCloudDataSource(private val api: Api, private val ioDispatcher: CoroutineDispatcher) {

    suspend fun requestCreateShipment(payload: CreateShipmentRequest): Result<JsonNull> =
        withContext(ioDispatcher) {
            try {
                val response = api.requestCreateShipment(payload)
                Result.Success(response.data)
            } catch (throwable: Throwable) {
                val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
                val errorJson = Gson().toJson(errorResponse)
                val errorUrl = throwable.getErrorResponseUrl()
                // The URL and error body are logged before recordException so that these log lines
                // go with the non-fatal report it sends.
                FirebaseCrashlytics.getInstance().log(errorUrl)
                FirebaseCrashlytics.getInstance().log(errorJson)
                FirebaseCrashlytics.getInstance().recordException(throwable)
                Result.Error(errorResponse)
            }
        }


    suspend fun getTimeZone(payload: GetTimeZone, asGuest: Boolean): Result<TimeZoneDetail> =
        withContext(ioDispatcher) {
            getTimeZoneBlock(asGuest, payload)
        }

    suspend fun requestCreateShipmentV3(payload: CreateShipmentRequest): Result<JsonObject> =
        withContext(ioDispatcher) {
            try {
                val response = api.requestCreateShipmentV3(payload)
                Result.Success(response.data)
            } catch (throwable: Throwable) {
                val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
                val errorJson = Gson().toJson(errorResponse)
                val errorUrl = throwable.getErrorResponseUrl()
                FirebaseCrashlytics.getInstance().log(errorUrl)
                FirebaseCrashlytics.getInstance().log(errorJson)
                FirebaseCrashlytics.getInstance().recordException(throwable)
                Result.Error(errorResponse)
            }
        }
    suspend fun requestCreateShipmentMultiDrop(payload: CreateShipmentRequest): Result<JsonObject> =
        withContext(ioDispatcher) {
            try {
                val response = api.requestCreateShipmentMultiDrop(payload)
                Result.Success(response.data)
            } catch (throwable: Throwable) {
                // Unlike the other create calls, this passes false as the second argument to
                // toErrorResponse.
                val errorResponse = HttpErrorHandler.toErrorResponse(throwable, false)
                val errorJson = Gson().toJson(errorResponse)
                val errorUrl = throwable.getErrorResponseUrl()
                FirebaseCrashlytics.getInstance().log(errorUrl)
                FirebaseCrashlytics.getInstance().log(errorJson)
                FirebaseCrashlytics.getInstance().recordException(throwable)
                Result.Error(errorResponse)
            }
        }

    suspend fun requestCreateShipmentAsGuest(payload: CreateShipmentRequest): Result<JsonElement> =
        withContext(ioDispatcher) {
            try {
                // The guest variant sends the token from ConfigKeys.guestToken().
                val response = api.requestCreateShipmentAsGuest(token = ConfigKeys.guestToken(), payload = payload)
                Result.Success(response.data)
            } catch (throwable: Throwable) {
                val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
                val errorJson = Gson().toJson(errorResponse)
                val errorUrl = throwable.getErrorResponseUrl()
                FirebaseCrashlytics.getInstance().log(errorUrl)
                FirebaseCrashlytics.getInstance().log(errorJson)
                FirebaseCrashlytics.getInstance().recordException(throwable)
                Result.Error(errorResponse)
            }
        }

    /**
     * Runs on the caller's dispatcher, not ioDispatcher, and reports failures only through
     * printStackTrace, not Crashlytics. It returns Resource rather than Result: SUCCESS carries
     * data with a null error, ERROR carries a null body with the error.
     */
    suspend fun uploadShipmentImage(image: File, transactionCode: String): Resource<JsonObject> {

        // The part is always labelled image/png, whatever format the file actually holds.
        val file = RequestBody.create("image/png".toMediaTypeOrNull(), image)

        val filex = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("store_package_image", image.name ?: "store_package_image", file)
            .addFormDataPart("transaction_code", transactionCode)
        return try {

            val response = api.uploadShipmentImage(filex.build())
            Resource(ResourceState.SUCCESS, response.data, null)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            Resource(ResourceState.ERROR, null, errorResponse)
        }
    }

    /**
     * Like uploadShipmentImage, this does not switch to ioDispatcher.
     */
    suspend fun receivePackage(param: Map<String, String>):
            Result<Pair<String,String>> {

        return try {
            val response = api.receivePackage(param = param)
            // First is codeMessage. Second is codeMessageBahasa, with null turned into an empty
            // string, so callers never receive a null message.
            Result.Success(Pair(response.codeMessage, response.codeMessageBahasa?:""))
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)

            val errorJson = Gson().toJson(errorResponse)
            val errorUrl = throwable.getErrorResponseUrl()
            FirebaseCrashlytics.getInstance().log(errorUrl)
            FirebaseCrashlytics.getInstance().log(errorJson)
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }
    }

}
