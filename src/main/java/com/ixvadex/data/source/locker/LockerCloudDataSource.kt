/*
 * Turns each locker call on Api into a returned value instead of a thrown exception.
 * getNearLockers, rentLocker, getDetailRentLocker, getTemporaryBarcode and releaseLocker return
 * Result and replace a missing body with an empty JsonObject. getDetailLocker and
 * getRentTypeLocker first pass the body through their Transformation classes with the language
 * stored in Prefs. The remaining eight methods return Resource, whose data is passed through and
 * may be null even on SUCCESS. Five methods switch to ioDispatcher (Dispatchers.IO unless another
 * is passed in), the rest run in the caller's context, and nothing beyond the injected api, prefs
 * and dispatcher is kept between calls.
 */
package com.ixvadex.data.source.locker

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.locker.LockerDetail
import com.ixvadex.data.model.locker.LockerDetailTransformation
import com.ixvadex.data.model.locker.RentLockerPayload
import com.ixvadex.data.model.locker.RentType
import com.ixvadex.data.model.locker.RentTypeTransformation
import com.ixvadex.data.source.Api
import com.ixvadex.data.source.Prefs
import com.ixvadex.data.source.Result
import com.ixvadex.extension.errorResponseUrl
import com.ixvadex.handler.HttpErrorHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Wraps each locker API call so that failures become values instead of exceptions. Each method
 * catches every Throwable except coroutine cancellation, which is rethrown, reports it to
 * Crashlytics, and returns Result.Error or a Resource in ERROR state.
 */
class LockerCloudDataSource(
    private val api: Api,
    private val prefs: Prefs,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Runs the request on ioDispatcher. A null data field is replaced by an empty JsonObject, so a
     * response with no data comes back as Success({}) and callers of Success never receive null.
     */
    suspend fun getNearLockers(param: Map<String, String>): Result<JsonObject> =
        withContext(ioDispatcher) {
            try {
                val response = api.getNearLockers(param)
                return@withContext Result.Success(response.data ?: JsonObject())
            } catch (throwable: Throwable) {
                // Rethrown before anything else because catching Throwable would otherwise swallow
                // coroutine cancellation and turn a cancelled call into an ordinary Result.Error
                // that lets the caller carry on; every method below repeats this guard as its
                // first catch step.
                if (throwable is CancellationException) throw throwable
                // The throwable is mapped to the error model once, and that one object is both
                // serialised for the log and returned in Error, so what Crashlytics shows matches
                // what the caller receives.
                val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
                val json = Gson().toJson(errorResponse)
                val errorResponseUrl = throwable.errorResponseUrl
                // Both log lines are written before recordException so Crashlytics attaches them
                // to this non-fatal report; recording first would leave the URL and JSON to ride
                // along with whatever report comes next.
                FirebaseCrashlytics.getInstance().log(errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(json)
                FirebaseCrashlytics.getInstance().recordException(throwable)
                return@withContext Result.Error(errorResponse)
            }
        }

    /**
     * The body is forced with !!, so a response without data throws NullPointerException inside
     * the try and is returned as Result.Error, logged like any network failure, rather than
     * escaping to the caller.
     */
    suspend fun getDetailLocker(lockerId: String): Result<LockerDetail> =
        withContext(ioDispatcher) {
            try {
                // The language is read from Prefs on every call and falls back to "en" when none
                // is stored, so a change to the stored language applies from the next request
                // without rebuilding this class.
                val data = LockerDetailTransformation(api.getDetailLocker(lockerId).data!!).transform(
                    prefs.language ?: "en"
                )
                return@withContext Result.Success(data)
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
                val json = Gson().toJson(errorResponse)
                val errorResponseUrl = throwable.errorResponseUrl
                FirebaseCrashlytics.getInstance().log(errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(json)
                FirebaseCrashlytics.getInstance().recordException(throwable)
                return@withContext Result.Error(errorResponse)
            }
        }

    /**
     * Follows the same path as getDetailLocker, including the !! on data, but the Transformation
     * produces a list of RentType. A missing body therefore ends as Result.Error, while an empty
     * list from the transform is still a Success.
     */
    suspend fun getRentTypeLocker(lockerId: String): Result<List<RentType>> =
        withContext(ioDispatcher) {
            try {
                val data =
                    RentTypeTransformation(api.getRentTypeLocker(lockerId).data!!).transform(
                        prefs.language ?: "en"
                    )
                return@withContext Result.Success(data)
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                println("getRentTypeLocker masuk error ${throwable.printStackTrace()}")
                throwable.printStackTrace()
                val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
                val json = Gson().toJson(errorResponse)
                val errorResponseUrl = throwable.errorResponseUrl
                FirebaseCrashlytics.getInstance().log(errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(json)
                FirebaseCrashlytics.getInstance().recordException(throwable)
                return@withContext Result.Error(errorResponse)
            }
        }

    /**
     * Runs in the caller's context with no withContext. Unlike the Result methods, SUCCESS carries
     * response.data as is, so it can be null and consumers must check data as well as status.
     */
    suspend fun checkLockerAvailable(param: Map<String, String>): Resource<JsonObject> {
        return try {
            val response = api.checkLockerAvailable(param)
            return Resource(
                status = ResourceState.SUCCESS,
                data = response.data,
                error = null
            )
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            val json = Gson().toJson(errorResponse)
            val errorResponseUrl = throwable.errorResponseUrl
            FirebaseCrashlytics.getInstance().log(errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(json)
            FirebaseCrashlytics.getInstance().recordException(throwable)
            return Resource(
                status = ResourceState.ERROR,
                data = null,
                error = errorResponse
            )
        }
    }

    /**
     * Takes the flat RentLockerPayload and reshapes it into the nested map sent to api.rentLocker,
     * then switches to ioDispatcher like getNearLockers.
     */
    suspend fun rentLocker(rentLockerPayload: RentLockerPayload): Result<JsonObject> =
        withContext(ioDispatcher) {
            try {
                // For example, lockerId "A1" and mouthType "M" become {"box": {"id": "A1"},
                // "mouth": {"mouthType": {"name": "M"}}}. The other six fields go in at the top
                // level unchanged. The keys are literal strings that mix camelCase with
                // donation_data, so the compiler will not catch a renamed or mistyped key.
                val param = mapOf(
                    "box" to mapOf("id" to rentLockerPayload.lockerId),
                    "mouth" to mapOf("mouthType" to mapOf("name" to rentLockerPayload.mouthType)),
                    "senderName" to rentLockerPayload.senderName,
                    "senderContact" to rentLockerPayload.senderContact,
                    "rentTimeUnit" to rentLockerPayload.rentTimeUnit,
                    "rentTime" to rentLockerPayload.rentTime,
                    "payOfAmount" to rentLockerPayload.payOfAmount,
                    "donation_data" to rentLockerPayload.donation_data
                )

                // A null data field again becomes an empty JsonObject, so a rent that succeeds
                // without a response body still reports Success.
                val data = api.rentLocker(param).data
                return@withContext Result.Success(data ?: JsonObject())
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
                val json = Gson().toJson(errorResponse)
                val errorResponseUrl = throwable.errorResponseUrl
                FirebaseCrashlytics.getInstance().log(errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(json)
                FirebaseCrashlytics.getInstance().recordException(throwable)
                return@withContext Result.Error(errorResponse)
            }
        }

    /**
     * Returns the list as a Resource in the caller's context. On SUCCESS the list itself may be
     * null, which is not the same as an empty list.
     */
    suspend fun getRentLockers(param: Map<String, String>): Resource<List<JsonObject>> {
        return try {
            val response = api.getRentLockers(param)
            return Resource(
                status = ResourceState.SUCCESS,
                data = response.data,
                error = null
            )
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            val json = Gson().toJson(errorResponse)
            val errorResponseUrl = throwable.errorResponseUrl
            FirebaseCrashlytics.getInstance().log(errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(json)
            FirebaseCrashlytics.getInstance().recordException(throwable)
            // This catch branch gives back its Resource as the value of the try-catch expression
            // rather than through an explicit return, which ends the same way as the other
            // Resource methods.
            Resource(
                status = ResourceState.ERROR,
                data = null,
                error = errorResponse
            )
        }
    }

    /**
     * Has the same Result shape as getNearLockers, with an empty JsonObject for missing data, but
     * does not switch dispatchers, so the api call runs in whatever context the caller is already
     * in.
     */
    suspend fun getDetailRentLocker(orderId: String): Result<JsonObject> {
        return try {
            val response = api.getDetailRentLocker(orderId)
            Result.Success(response.data ?: JsonObject())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            val json = Gson().toJson(errorResponse)
            val errorResponseUrl = throwable.errorResponseUrl
            FirebaseCrashlytics.getInstance().log(errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(json)
            FirebaseCrashlytics.getInstance().recordException(throwable)
            return Result.Error(errorResponse)
        }
    }

    /**
     * expressNumber is a map of arbitrary values and goes to the api untouched. A missing body
     * becomes an empty JsonObject, and the call stays in the caller's context.
     */
    suspend fun getTemporaryBarcode(expressNumber: Map<String, Any>): Result<JsonObject> {
        return try {
            val response = api.getTemporaryBarcode(expressNumber)
            Result.Success(response.data ?: JsonObject())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            val json = Gson().toJson(errorResponse)
            val errorResponseUrl = throwable.errorResponseUrl
            FirebaseCrashlytics.getInstance().log(errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(json)
            FirebaseCrashlytics.getInstance().recordException(throwable)
            return Result.Error(errorResponse)
        }
    }

    /**
     * Forwards payload unchanged to api.changeSlotRentLocker. SUCCESS data may be null, and
     * failures give ERROR with data set to null and the mapped error.
     */
    suspend fun changeSlot(payload: Map<String, Any>): Resource<JsonObject> {
        return try {
            val response = api.changeSlotRentLocker(payload)
            return Resource(
                status = ResourceState.SUCCESS,
                data = response.data,
                error = null
            )
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            val json = Gson().toJson(errorResponse)
            val errorResponseUrl = throwable.errorResponseUrl
            FirebaseCrashlytics.getInstance().log(errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(json)
            FirebaseCrashlytics.getInstance().recordException(throwable)
            return Resource(
                status = ResourceState.ERROR,
                data = null,
                error = errorResponse
            )
        }
    }

    /**
     * Forwards payload unchanged to api.cancelRentLocker and follows the same Resource pattern as
     * changeSlot, including possibly null data on SUCCESS.
     */
    suspend fun cancelRentLocker(payload: Map<String, Any>): Resource<JsonObject> {
        return try {
            val response = api.cancelRentLocker(payload)
            return Resource(
                status = ResourceState.SUCCESS,
                data = response.data,
                error = null
            )
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            val json = Gson().toJson(errorResponse)
            val errorResponseUrl = throwable.errorResponseUrl
            FirebaseCrashlytics.getInstance().log(errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(json)
            FirebaseCrashlytics.getInstance().recordException(throwable)
            return Resource(
                status = ResourceState.ERROR,
                data = null,
                error = errorResponse
            )
        }
    }

    /**
     * Takes no parameters. On SUCCESS the notification list may be null. The error branch, like
     * getRentLockers, yields its Resource as the catch expression's value.
     */
    suspend fun getRentLockerNotifications(): Resource<List<JsonObject>> {
        return try {
            val response = api.getRentLockerNotifications()
            return Resource(
                status = ResourceState.SUCCESS,
                data = response.data,
                error = null
            )
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            val json = Gson().toJson(errorResponse)
            val errorResponseUrl = throwable.errorResponseUrl
            FirebaseCrashlytics.getInstance().log(errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(json)
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Resource(
                status = ResourceState.ERROR,
                data = null,
                error = errorResponse
            )
        }
    }

    /**
     * Sends no parameters and wraps whatever data the clear call returns, which may be null, in a
     * SUCCESS Resource.
     */
    suspend fun clearRentLockerNotifications(): Resource<JsonObject> {
        return try {
            val response = api.clearRentLockerNotifications()
            return Resource(
                status = ResourceState.SUCCESS,
                data = response.data,
                error = null
            )
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            val json = Gson().toJson(errorResponse)
            val errorResponseUrl = throwable.errorResponseUrl
            FirebaseCrashlytics.getInstance().log(errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(json)
            FirebaseCrashlytics.getInstance().recordException(throwable)
            return Resource(
                status = ResourceState.ERROR,
                data = null,
                error = errorResponse
            )
        }
    }

    /**
     * Passes param straight to the api. Both outcomes are Resource values, so a caller tells them
     * apart only by status, since data is null on ERROR and may also be null on SUCCESS.
     */
    suspend fun readRentLockerNotification(param: Map<String, String>): Resource<JsonObject> {
        return try {
            val response = api.readRentLockerNotification(param)
            return Resource(
                status = ResourceState.SUCCESS,
                data = response.data,
                error = null
            )
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            val json = Gson().toJson(errorResponse)
            val errorResponseUrl = throwable.errorResponseUrl
            FirebaseCrashlytics.getInstance().log(errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(json)
            FirebaseCrashlytics.getInstance().recordException(throwable)
            return Resource(
                status = ResourceState.ERROR,
                data = null,
                error = errorResponse
            )
        }
    }

    /**
     * Forwards payload unchanged, runs in the caller's context and returns the response data as a
     * Resource, with the same logging and ERROR shape as the other Resource methods.
     */
    suspend fun getQrCodeOverdue(payload: Map<String, Any>): Resource<JsonObject> {
        return try {
            val response = api.getQrCodeOverdue(payload)
            return Resource(
                status = ResourceState.SUCCESS,
                data = response.data,
                error = null
            )
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            val json = Gson().toJson(errorResponse)
            val errorResponseUrl = throwable.errorResponseUrl
            FirebaseCrashlytics.getInstance().log(errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(json)
            FirebaseCrashlytics.getInstance().recordException(throwable)
            return Resource(
                status = ResourceState.ERROR,
                data = null,
                error = errorResponse
            )
        }
    }

    /**
     * Written with a block body and an explicit return around withContext, but it behaves like
     * getNearLockers: it runs on ioDispatcher, and null data becomes an empty JsonObject inside
     * Success.
     */
    suspend fun releaseLocker(expressId: String): Result<JsonObject> {
        return withContext(ioDispatcher) {
            try {
                val response = api.releaseLocker(expressId)
                return@withContext Result.Success(response.data ?: JsonObject())
            } catch (throwable: Throwable) {
                // Matters doubly here because withContext itself throws CancellationException when
                // the caller is cancelled, and rethrowing keeps that from being reported to
                // Crashlytics as a failure.
                if (throwable is CancellationException) throw throwable
                val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
                val json = Gson().toJson(errorResponse)
                val errorResponseUrl = throwable.errorResponseUrl
                FirebaseCrashlytics.getInstance().log(errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(json)
                FirebaseCrashlytics.getInstance().recordException(throwable)
                return@withContext Result.Error(errorResponse)
            }
        }
    }

}
