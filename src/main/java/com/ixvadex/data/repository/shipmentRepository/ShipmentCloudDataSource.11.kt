package com.ixvadex.data.repository.shipmentRepository

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ixvadex.ConfigKeys
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.shipment.AdminFee
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.source.Api
import com.ixvadex.data.source.ApiManager
import com.ixvadex.data.source.Result
import com.ixvadex.extension.getErrorResponseUrl
import com.ixvadex.handler.EnabledFeatureHandler
import com.ixvadex.handler.HttpErrorHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Wraps the shipment calls on Api: each method turns any thrown failure into an error value
 * through HttpErrorHandler instead of letting it escape.
 */
class ShipmentCloudDataSource(
    private val api: Api,
    private val ioDispatcher: CoroutineDispatcher,
    private val enabledFeatureHandler: EnabledFeatureHandler,
    private val apiManager: ApiManager
) {

    suspend fun checkOngoingTransaction(language: String?): Resource<JsonObject> {
        return withContext(ioDispatcher) {
            try {
                val shipmentResponse = api.checkOngoingTransaction(language)
                Resource(ResourceState.SUCCESS, shipmentResponse.data, null)
            } catch (e: Throwable) {
                val errorResponse = HttpErrorHandler.toErrorResponse(e)
                FirebaseCrashlytics.getInstance()
                    .log(e.getErrorResponseUrl())
                FirebaseCrashlytics.getInstance()
                    .log(Gson().toJson(errorResponse))

                // The URL and error body are logged first so they attach to the non-fatal report
                // recorded here.
                FirebaseCrashlytics.getInstance().recordException(e)
                return@withContext Resource(ResourceState.ERROR, null, errorResponse)
            }
        }
    }

    suspend fun getRecentAddress(addressType: String): Resource<List<Location>> {
        return withContext(ioDispatcher) {
            try {
                // When the API manager feature is on, the request goes through the generic manager endpoint
                if(enabledFeatureHandler.isEnabled("api_manager")){
                    val map: MutableMap<String, String> = HashMap(
                    )
                    map["intention"] = "get-recent-addresses"

                    // The filter travels with its leading "?", e.g. addressType "pickup" gives
                    // "?filter=pickup".
                    val query_params = "?filter=$addressType"
                    map["query_param"] = query_params

                    // The manager call takes no body parameters for this intention, only the map
                    // above.
                    val params: MutableMap<String, Any?> = HashMap(
                    )

                    val baseResponse = apiManager.requestArray(map, params)
                  // TypeToken keeps the element type, which erasure would otherwise lose, so Gson
                  // builds Location objects rather than maps.
                  return@withContext  Resource(ResourceState.SUCCESS, Gson().fromJson<MutableList<Location>>(baseResponse.data, object : TypeToken<MutableList<Location>>() {}.type), null)
                }else {
                    val shipmentResponse = api.getRecentAddress(addressType)
                    Resource(ResourceState.SUCCESS, shipmentResponse.data, null)
                }
            } catch (e: Throwable) {
                val errorResponse = HttpErrorHandler.toErrorResponse(e)
                FirebaseCrashlytics.getInstance()
                    .log(e.getErrorResponseUrl())
                FirebaseCrashlytics.getInstance()
                    .log(Gson().toJson(errorResponse))

                FirebaseCrashlytics.getInstance().recordException(e)
                return@withContext Resource(ResourceState.ERROR, null, errorResponse)
            }
        }
    }

    /**
     * Unlike the other methods, this one is not moved to ioDispatcher and does not report to
     * Crashlytics. It returns a Result rather than a Resource.
     */
    suspend fun addRecentAddress(
        payload: Location?,
        addressType: String
    ): Result<JsonObject?> {

        return try {
            // A null data field still yields Result.Success(null).
            api.saveRecentAddress(addressType,payload).data.let {
                Result.Success(it)
            }
        } catch (e: Throwable) {
            // Failures are only printed here and then returned as Result.Error.
            e.printStackTrace()
            Result.Error(errorResponse = HttpErrorHandler.toErrorResponse(e))
        }
    }

    suspend fun addressBookList(payload: Map<String, Any>?): Resource<JsonObject> {
        return withContext(ioDispatcher) {
            try {
                val shipmentResponse = api.addressBookList(payload)
                Resource(ResourceState.SUCCESS, shipmentResponse.data, null)
            } catch (e: Throwable) {
                val errorResponse = HttpErrorHandler.toErrorResponse(e)
                FirebaseCrashlytics.getInstance()
                    .log(e.getErrorResponseUrl())
                FirebaseCrashlytics.getInstance()
                    .log(Gson().toJson(errorResponse))

                FirebaseCrashlytics.getInstance().recordException(e)
                return@withContext Resource(ResourceState.ERROR, null, errorResponse)
            }
        }
    }

    suspend fun getAdminFee(payload: Map<String, Any>?): Resource<AdminFee> {
        return withContext(ioDispatcher) {
            try {
                val shipmentResponse = api.getAdminFee(payload)
                Resource(ResourceState.SUCCESS, shipmentResponse.data, null)
            } catch (e: Throwable) {
                val errorResponse = HttpErrorHandler.toErrorResponse(e)
                FirebaseCrashlytics.getInstance()
                    .log(e.getErrorResponseUrl())
                FirebaseCrashlytics.getInstance()
                    .log(Gson().toJson(errorResponse))

                FirebaseCrashlytics.getInstance().recordException(e)
                return@withContext Resource(ResourceState.ERROR, null, errorResponse)
            }
        }
    }

    /**
     * Same as getAdminFee, but sends ConfigKeys.guestToken() with the payload.
     */
    suspend fun getAdminFeeGuest(payload: Map<String, Any>?): Resource<AdminFee> {
        return withContext(ioDispatcher) {
            try {
                // The token is read on every call rather than stored in this class.
                val shipmentResponse = api.getAdminFeeGuest(ConfigKeys.guestToken(),payload)
                Resource(ResourceState.SUCCESS, shipmentResponse.data, null)
            } catch (e: Throwable) {
                val errorResponse = HttpErrorHandler.toErrorResponse(e)
                FirebaseCrashlytics.getInstance()
                    .log(e.getErrorResponseUrl())
                FirebaseCrashlytics.getInstance()
                    .log(Gson().toJson(errorResponse))

                FirebaseCrashlytics.getInstance().recordException(e)
                return@withContext Resource(ResourceState.ERROR, null, errorResponse)
            }
        }
    }



}
