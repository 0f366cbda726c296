/*
 * Fetches time-zone details for a GetTimeZone request and turns the outcome into a Result. On
 * success it holds Result.Success with the response's data. On failure it holds Result.Error with
 * HttpErrorHandler's error response, after that failure is logged to Crashlytics.
 */
package com.ixvadex.data.repository.shipmentRepository

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.ixvadex.ConfigKeys
import com.ixvadex.data.model.common.BaseResponse
import com.ixvadex.data.model.shipment.TimeZoneDetail
import com.ixvadex.data.model.shipment.request.GetTimeZone
import com.ixvadex.data.source.Result
import com.ixvadex.extension.errorResponseUrl
import com.ixvadex.handler.HttpErrorHandler

internal suspend fun ShipmentCloudDataSource.fetchTimeZone(asGuest:Boolean,params: GetTimeZone): Result<TimeZoneDetail> {
    return runCatching<BaseResponse<String, TimeZoneDetail>>{
        // When asGuest is true, the guest endpoint is called and also receives
        // ConfigKeys.guestToken(). The same params object is sent either way.
        if(asGuest) api.getTimeZoneAsGuest(ConfigKeys.guestToken(),params) else api.getTimeZone(params)
    }.fold(
        onSuccess = { Result.Success(it.data) },
        onFailure = { exception ->
            HttpErrorHandler.toErrorResponse(exception).also { errorResponse ->
                Gson().toJson(errorResponse).run {
                    // Logs the URL, the Gson-serialized error response, then the exception.
                    // Result.Error receives the error-response object that also passes through.
                    FirebaseCrashlytics.getInstance().log(exception.errorResponseUrl)
                    FirebaseCrashlytics.getInstance().log(this)
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
            }.run { Result.Error(this) }
        }
    )
}
