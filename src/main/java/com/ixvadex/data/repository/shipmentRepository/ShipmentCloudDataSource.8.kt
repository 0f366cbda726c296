package com.ixvadex.data.repository.shipmentRepository

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.ixvadex.ConfigKeys
import com.ixvadex.data.model.AddressWrapper
import com.ixvadex.data.model.common.BaseResponse
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.common.PhoneRequest
import com.ixvadex.data.model.donation.DonationResults
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.request.RescheduleArrivalTimePayload
import com.ixvadex.data.model.shipment.request.ReschedulePickupTimePayload
import com.ixvadex.data.model.shipment.response.ReschedulePickupTimeResponse
import com.ixvadex.data.source.Api
import com.ixvadex.data.source.Result
import com.ixvadex.extension.getErrorResponseUrl
import com.ixvadex.handler.HttpErrorHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Suspending calls that fetch autocomplete, geocode, address, donation and rescheduling
// data from the API.
class ShipmentCloudDataSource(
        val api: Api,
        private val ioDispatcher: CoroutineDispatcher
) {

    suspend fun getAutocomplete(payload: Map<String, Any>,
                                asGuest: Boolean): Result<List<Location>?> {
        return try {
            val response: BaseResponse<List<Location>?> = when{
                // Guest requests pass ConfigKeys.guestToken() explicitly, while signed-in requests
                // pass only the payload.
                asGuest ->
                    api.getAutocompleteAsGuest(ConfigKeys.guestToken(), payload)
                else -> api.getAutocomplete(payload)
            }
            // A response whose data is null still yields Result.Success(null), so callers must
            // handle a null value on success.
            Result.Success(response.data)
        } catch (e: Throwable) {
            // Any Throwable from the call becomes Result.Error, so nothing is rethrown to the
            // caller. The URL and the serialized error are logged before recordException, so
            // Crashlytics attaches both lines to that exception's report.
            HttpErrorHandler.toErrorResponse(e).also {
                FirebaseCrashlytics.getInstance().log(e.getErrorResponseUrl())
                FirebaseCrashlytics.getInstance().log(Gson().toJson(it))
                FirebaseCrashlytics.getInstance().recordException(e)
            }
                    .let { Result.Error(it) }
        }
    }

    suspend fun getFreeTextGeocode(payload: Map<String, Any>,
                                   asGuest: Boolean): Result<Location?> {
        return try {
            val response: BaseResponse<Location?> = when{
                // Same guest and signed-in split as getAutocomplete, yielding a single Location
                // instead of a list.
                asGuest -> api.getFreeTextGeocodeAsGuest(ConfigKeys.guestToken(), payload)
                else -> api.getFreeTextGeocode(payload)
            }
            Result.Success(response.data)
        } catch (e: Throwable) {
            HttpErrorHandler.toErrorResponse(e).also {
                FirebaseCrashlytics.getInstance().log(e.getErrorResponseUrl())
                FirebaseCrashlytics.getInstance().log(Gson().toJson(it))
                FirebaseCrashlytics.getInstance().recordException(e)
            }
                    .let { Result.Error(it) }
        }
    }

    suspend fun getAddressByPhone(phone: PhoneRequest,
                                  asGuest: Boolean): Result<AddressWrapper?> {
        return try {
            val response: BaseResponse<AddressWrapper?> = when{
                // The phone lookup follows the same split, and the guest token is read on every
                // call.
                asGuest -> api.getAddressByPhoneAsGuest(ConfigKeys.guestToken(), phone)
                else -> api.getAddressByPhone(phone)
            }
            Result.Success(response.data)
        } catch (e: Throwable) {
            HttpErrorHandler.toErrorResponse(e).also {
                FirebaseCrashlytics.getInstance().log(e.getErrorResponseUrl())
                FirebaseCrashlytics.getInstance().log(Gson().toJson(it))
                FirebaseCrashlytics.getInstance().recordException(e)
            }
                    .let { Result.Error(it) }
        }
    }

    suspend fun getDonation(filterPayload: FilterPayload): Result<DonationResults?> {
        return try {
            val response = api.getDonation(filterPayload)
            Result.Success(response.data)
        } catch (e: Throwable) {
            // Unlike the other methods, failures here are returned without any Crashlytics
            // logging.
            Result.Error(HttpErrorHandler.toErrorResponse(e))
        }
    }

    suspend fun reschedulePickupTime(shipmentCode: String, payload: ReschedulePickupTimePayload
    ): Result<ReschedulePickupTimeResponse?> {
        // Only the two reschedule calls switch to ioDispatcher. The other methods run on the
        // caller's context.
        return withContext(ioDispatcher) {
            try {
                val response = api.reschedulePickupTime(shipmentCode, payload)
                Result.Success(response.data)
            } catch (e: Throwable) {
                HttpErrorHandler.toErrorResponse(e).also {
                    FirebaseCrashlytics.getInstance().log(e.getErrorResponseUrl())
                    FirebaseCrashlytics.getInstance().log(Gson().toJson(it))
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                        .let { Result.Error(it) }
            }
        }
    }

    suspend fun rescheduleArrivalTime(shipmentCode: String, payload: RescheduleArrivalTimePayload
    ): Result<ReschedulePickupTimeResponse?> {
        // Same dispatcher and error path as reschedulePickupTime, and it returns the same response
        // type.
        return withContext(ioDispatcher) {
            try {
                val response = api.rescheduleArrivalTime(shipmentCode, payload)
                Result.Success(response.data)
            } catch (e: Throwable) {
                HttpErrorHandler.toErrorResponse(e).also {
                    FirebaseCrashlytics.getInstance().log(e.getErrorResponseUrl())
                    FirebaseCrashlytics.getInstance().log(Gson().toJson(it))
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                        .let { Result.Error(it) }
            }
        }
    }

}
