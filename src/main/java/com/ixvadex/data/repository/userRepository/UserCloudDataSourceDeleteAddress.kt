/*
 * Deletes an address on the server and then returns the user's address list, fetched again through
 * getUser(). Any failure is returned as Result.Error rather than thrown, and is first logged to
 * Crashlytics with its URL, its error response as JSON, and the exception itself.
 */
package com.ixvadex.data.repository.userRepository

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.ixvadex.data.model.Address
import com.ixvadex.data.source.Result
import com.ixvadex.extension.errorResponseUrl
import com.ixvadex.handler.HttpErrorHandler

suspend fun UserCloudDataSource.deleteAddressAndGetList(addressCode: String, recentCode: String): Result<List<Address>?> {
    return try {
        val param = HashMap<String, String>()
        param["recent_code"] = recentCode
        api.deleteAddress(addressCode, param)
        // The list comes from a fresh getUser() call, so the result is null whenever that call
        // yields no data.
        Result.Success(getUser().data?.addressList)
    } catch (e: Throwable) {
        val errorResponse = HttpErrorHandler.toErrorResponse(e)
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log(e.errorResponseUrl)
        crashlytics.log(Gson().toJson(errorResponse))
        crashlytics.recordException(e)
        Result.Error(errorResponse)
    }
}
