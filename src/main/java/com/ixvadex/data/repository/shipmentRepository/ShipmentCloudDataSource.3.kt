package com.ixvadex.data.repository.shipmentRepository

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.chat.ChatParam
import com.ixvadex.data.model.chat.ChatsResponse
import com.ixvadex.data.model.settings.ExtraPackaging
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.model.shipment.ShipmentNotification
import com.ixvadex.data.model.shipment.ShipmentPriceResponse
import com.ixvadex.data.model.shipment.request.DeliveryTime
import com.ixvadex.data.model.shipment.response.DeliveryTimeResponse
import com.ixvadex.data.source.Api
import com.ixvadex.data.source.Prefs
import com.ixvadex.data.source.Result
import com.ixvadex.extension.errorResponseUrl
import com.ixvadex.handler.HttpErrorHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Remote source for shipment API calls; failures are mapped to an ErrorResponse and reported to Crashlytics.
class ShipmentCloudDataSource internal constructor(
  internal val api: Api,
  private val prefs: Prefs,
  private val context: Context,
  private val ioDispatcher: CoroutineDispatcher,
) {

  /**
   * Any Throwable is caught and returned as Result.Error; nothing is rethrown to the caller.
   */
  suspend fun clearGeneralInboxNotifications(): Result<JsonObject> {

    // No dispatcher switch here, so this runs on the caller's context, unlike getShipmentDetail.
    return try {
      val response = api.clearGeneralInbox()
      Result.Success(response.data)
    } catch (t: Throwable) {
      val errorResponse = HttpErrorHandler.toErrorResponse(t)
      // The URL and the error JSON are logged before recordException so both appear as log lines
      // on that recorded non-fatal.
      FirebaseCrashlytics.getInstance().log(t.errorResponseUrl)
      FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
      FirebaseCrashlytics.getInstance().recordException(t)
      Result.Error(errorResponse)
    }
  }

  suspend fun readGeneralInboxNotification(param: Map<String, String>): Result<ShipmentNotification> {

    return try {
      val response = api.readGeneralInbox(param)
      Result.Success(response.data)
    } catch (t: Throwable) {
      val errorResponse = HttpErrorHandler.toErrorResponse(t)
      FirebaseCrashlytics.getInstance().log(t.errorResponseUrl)
      FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
      FirebaseCrashlytics.getInstance().recordException(t)
      Result.Error(errorResponse)
    }
  }


  /**
   * Runs on ioDispatcher because transform with prefs and context sits inside the try, so a
   * failure in the mapping also becomes Result.Error and is reported.
   */
  suspend fun getShipmentDetail(shipmentCode: String): Result<DetailShipment> {
    return withContext(ioDispatcher) {
      return@withContext try {
        val response = api.getDetailShipment(shipmentCode)
        Result.Success(data = response.data.transform(prefs, context))
      } catch (t: Throwable) {
        val errorResponse = HttpErrorHandler.toErrorResponse(t)
        FirebaseCrashlytics.getInstance().log(t.errorResponseUrl)
        FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
        FirebaseCrashlytics.getInstance().recordException(t)
        Result.Error(errorResponse)
      }
    }
  }

  suspend fun getExtraPackagingList(param: Map<String, String>, asGuest: Boolean): Resource<List<ExtraPackaging>> {
    return withContext(ioDispatcher) {
      return@withContext try {
        val response = api.getExtraPackagingList(param, asGuest)
        Resource(ResourceState.SUCCESS, response.data, null)
      } catch (t: Throwable) {
        // Unlike the other calls, a failure here is only converted and returned; nothing is sent
        // to Crashlytics.
        Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(t))
      }
    }
  }

  /**
   * skip defaults to 0, the first page; limit and skip go to the API unchanged.
   */
  suspend fun getShipmentChats(chatParam: ChatParam, limit: Int, skip: Int = 0): Result<List<ChatsResponse>> {
    return withContext(ioDispatcher) {
      try {
        val result = api.getShipmentChats(chatParam.shipmentCode, chatParam.courierCode, limit, skip)

        // A success without data becomes an empty list, so callers never get null from a
        // successful chat fetch.
        if (result.data != null) {
          Result.Success(result.data)
        } else { // empty data
          Result.Success(emptyList())
        }
      } catch (t: Throwable) {
        val errorResponse = HttpErrorHandler.toErrorResponse(t)
        FirebaseCrashlytics.getInstance().log(t.errorResponseUrl)
        FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
        FirebaseCrashlytics.getInstance().recordException(t)
        Result.Error(errorResponse)
      }
    }
  }

  suspend fun sendShipmentChat(payload: Map<String,Any>): Result<JsonObject> {
    return withContext(ioDispatcher) {
      try {
        return@withContext Result.Success(api.sendShipmentChat(payload).data)
      } catch (t: Throwable) {
        val errorResponse = HttpErrorHandler.toErrorResponse(t)
        FirebaseCrashlytics.getInstance().log(t.errorResponseUrl)
        FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
        FirebaseCrashlytics.getInstance().recordException(t)
        return@withContext Result.Error(errorResponse)
      }
    }
  }

  suspend fun requestShipmentPrice(payload: Map<String,String>): Resource<ShipmentPriceResponse> {
    // Runs on the caller's context and returns a Resource rather than a Result, so callers check
    // ResourceState.
    return try {
      val response = api.requestShipmentPrice(payload)
      Resource(ResourceState.SUCCESS, response.data, null)
    } catch (t: Throwable) {
      val errorResponse = HttpErrorHandler.toErrorResponse(t)
      FirebaseCrashlytics.getInstance().log(t.errorResponseUrl)
      FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
      FirebaseCrashlytics.getInstance().recordException(t)
      Resource(ResourceState.ERROR, null, errorResponse)
    }
  }

  suspend fun requestDeliveryTime(payload: DeliveryTime): Resource<DeliveryTimeResponse> {
    return try {
      val response = api.requestDeliveryTime(payload)
      Resource(ResourceState.SUCCESS, response.data, null)
    } catch (t: Throwable) {
      // Failures here are returned as an ERROR Resource without Crashlytics reporting.
      val errorResponse = HttpErrorHandler.toErrorResponse(t)
      Resource(ResourceState.ERROR, null, errorResponse)
    }
  }

}
