package com.ixvadex.data.repository.shipmentRepository

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.promo.PromoCodeApplyPayload
import com.ixvadex.data.model.promo.PromoData
import com.ixvadex.data.model.shipment.request.RatesMultiDropPayload
import com.ixvadex.data.model.shipment.response.RatesMultiDropResponse
import com.ixvadex.data.source.Api
import com.ixvadex.data.source.Result
import com.ixvadex.extension.errorResponseUrl
import com.ixvadex.handler.HttpErrorHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Suspending calls that request shipment rates, send reviews, cancel shipments and apply promo codes
// through the API, turning each outcome into a Resource or Result and logging failures to Crashlytics.
class ShipmentCloudDataSource(
        private val api: Api,
        private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * The second argument to the rates call and to toErrorResponse is false here; the review and
     * promo calls use the default of toErrorResponse instead.
     */
    suspend fun requestRatesMultiDrop(payload: RatesMultiDropPayload): Resource<RatesMultiDropResponse> {
        return try {
            val data = api.requestRatesMultiDrop(payload, false).data
            Resource(ResourceState.SUCCESS, data, null)
        } catch (e: Throwable) {
            val error = HttpErrorHandler.toErrorResponse(e, false)
            // Logs go in before recordException so that Crashlytics attaches the URL and error
            // body to this exception's report.
            FirebaseCrashlytics.getInstance().log(e.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(error))
            FirebaseCrashlytics.getInstance().recordException(e)
            // On error, data is always null and the converted error travels in body.
            Resource(ResourceState.ERROR, null, body = error)
        }
    }

    suspend fun sendReview(memberCode: String, payload: Map<String, Any>): Resource<JsonObject> {
        return try {
            val response = api.sendReview(memberCode, payload).data
            Resource(ResourceState.SUCCESS, response, null)
        } catch (e: Throwable) {
            val error = HttpErrorHandler.toErrorResponse(e)
            FirebaseCrashlytics.getInstance().log(e.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(error))
            FirebaseCrashlytics.getInstance().recordException(e)
            Resource(ResourceState.ERROR, null, body = error)
        }
    }

    suspend fun rateShipmentV1(shipmentCode: String, payload: Map<String, Any>): Resource<JsonObject> {
        return try {
            val response = api.rateShipmentV1(shipmentCode, payload).data
            Resource(ResourceState.SUCCESS, response, null)
        } catch (e: Throwable) {
            val error = HttpErrorHandler.toErrorResponse(e)
            FirebaseCrashlytics.getInstance().log(e.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(error))
            FirebaseCrashlytics.getInstance().recordException(e)
            Resource(ResourceState.ERROR, null, body = error)
        }
    }

    suspend fun rateInbox(payload: Map<String, Any>): Resource<JsonObject> {
        return try {
            val response = api.rateInbox(payload).data
            Resource(ResourceState.SUCCESS, response, null)
        } catch (e: Throwable) {
            val error = HttpErrorHandler.toErrorResponse(e)
            FirebaseCrashlytics.getInstance().log(e.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(error))
            FirebaseCrashlytics.getInstance().recordException(e)
            Resource(ResourceState.ERROR, null, body = error)
        }
    }

    suspend fun cancelShipment(shipmentCode: String, payload: Map<String, String>): Resource<JsonObject> {
        return try {
            // The API takes the payload before the shipment code, which is the reverse of this
            // method's parameter order.
            val response = api.cancelShipment(payload, shipmentCode).data
            Resource(ResourceState.SUCCESS, response, null)
        } catch (e: Throwable) {
            // Uses toErrorResponse with false, like the rates request.
            val error = HttpErrorHandler.toErrorResponse(e, false)
            FirebaseCrashlytics.getInstance().log(e.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(error))
            FirebaseCrashlytics.getInstance().recordException(e)
            Resource(ResourceState.ERROR, null, body = error)
        }
    }


    suspend fun applyPromoCodeShipment(promoCodeApplyPayload: PromoCodeApplyPayload): Result<PromoData> {
        // Only the promo calls switch to ioDispatcher; the other methods run on the caller's
        // dispatcher.
        return withContext(ioDispatcher) {
            try {
                val promoData = api.applyPromocode(promoCodeApplyPayload).data
                Result.Success(promoData)

            } catch (e: Throwable) {
                val error = HttpErrorHandler.toErrorResponse(e)
                // The request payload is logged as well, so the report shows which promo input
                // failed.
                FirebaseCrashlytics.getInstance().log(Gson().toJson(promoCodeApplyPayload))
                FirebaseCrashlytics.getInstance().log(e.errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(error))
                FirebaseCrashlytics.getInstance().recordException(e)
                // Failures come back as Result.Error rather than Resource, so callers of the promo
                // calls handle a different wrapper.
                Result.Error(error)
            }
        }
    }

    /**
     * Same flow as applyPromoCodeShipment, but through the API's session-id variant.
     */
    suspend fun applyPromoCodeShipmentWithSessionId(promoCodeApplyPayload: PromoCodeApplyPayload): Result<PromoData> {
        return withContext(ioDispatcher) {
            try {
                val promoData = api.applyPromocodeWithSessionId(promoCodeApplyPayload).data
                Result.Success(promoData)
            } catch (e: Throwable) {
                val error = HttpErrorHandler.toErrorResponse(e)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(promoCodeApplyPayload))
                FirebaseCrashlytics.getInstance().log(e.errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(error))
                FirebaseCrashlytics.getInstance().recordException(e)
                Result.Error(error)
            }
        }
    }

}
