/*
 * Fetches the extra-packaging list through the shipment data source's api and turns the outcome
 * into a Resource. On success it holds SUCCESS with the response's data, which may be null. On
 * failure it holds ERROR with HttpErrorHandler's error response, after that failure is logged to
 * Crashlytics.
 */
package com.ixvadex.data.repository.shipmentRepository

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.ixvadex.ConfigKeys
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.common.BaseResponse
import com.ixvadex.data.model.settings.ExtraPackaging
import com.ixvadex.extension.errorResponseUrl
import com.ixvadex.handler.HttpErrorHandler

internal suspend fun ShipmentCloudDataSource.fetchExtraPackagingList(asGuest: Boolean, param: Map<String, String>): Resource<List<ExtraPackaging>> {
    return runCatching<BaseResponse<String, List<ExtraPackaging>?>> {
        // Guest callers use a separate endpoint that also receives ConfigKeys.guestToken(). The
        // same param map is sent in both cases.
        if (asGuest) api.getExtraPackagingListAsGuest(ConfigKeys.guestToken(),param) else api.getExtraPackagingList(param)
    }.fold(
        onSuccess = { Resource(ResourceState.SUCCESS, it.data, null) },
        onFailure = { exception ->
            HttpErrorHandler.toErrorResponse(exception).also { errorResponse ->
                Gson().toJson(errorResponse).run {
                    // Logs the failing URL first, then the error response as Gson JSON, then the
                    // exception. Because also returns its receiver, the ERROR Resource gets the
                    // error-response object, not the JSON string.
                    FirebaseCrashlytics.getInstance().log(exception.errorResponseUrl)
                    FirebaseCrashlytics.getInstance().log(this)
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
            }.run { Resource(ResourceState.ERROR, null, this) }
        }
    )
}
