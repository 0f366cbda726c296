/*
 * Each suspend method forwards its argument to one Api call and repackages the response's data
 * field, either as Result.Success or as a Resource in the SUCCESS state. On failure the caller
 * gets the error value from HttpErrorHandler, but reporting differs by method. login, register,
 * registerV3, both phone-token requests, both phone-token validations and resetPin send the
 * failing URL, the error as JSON and the exception to Crashlytics. checkPhoneNumberExist and
 * logout only print the stack trace, and the rest report nothing. The class keeps no state beyond
 * the injected Api, so its methods can be called in any order.
 */
package com.ixvadex.data.source.auth

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.User
import com.ixvadex.data.source.Api
import com.ixvadex.data.source.Result
import com.ixvadex.extension.getErrorResponseUrl
import com.ixvadex.handler.HttpErrorHandler
import kotlin.coroutines.cancellation.CancellationException

/**
 * Wraps each Api call so that no failure reaches the caller as an exception. Anything thrown is
 * caught as Throwable and, unless it is a CancellationException, which is rethrown, turned into
 * an error value by HttpErrorHandler.toErrorResponse. Some
 * methods return Result and others Resource, so callers must check the form each one returns.
 */
class AuthCloudDataSource (private val api: Api) {

    /**
     * A response whose data is null still counts as success and yields an empty JsonObject, so
     * callers never receive a null body from this method.
     */
    suspend fun checkPhoneNumberExist(phone: String): Result<JsonObject> {

        try {
            val res = api.validatePhone(phone)
            return Result.Success(res.data ?: JsonObject())
        } catch (e: Throwable) {
            // Catching Throwable would also catch coroutine cancellation; rethrowing it lets the
            // cancelled coroutine end instead of resuming with an error value as if the request
            // itself had failed.
            if (e is CancellationException) throw e
            e.printStackTrace()
            return Result.Error(HttpErrorHandler.toErrorResponse(e))
        }

    }

    /**
     * Unlike the other Result methods there is no empty fallback for data: a null data field makes
     * the non-null assertion throw NullPointerException, which the catch block turns into
     * Result.Error and reports to Crashlytics like any other failure.
     */
    suspend fun login(payload: Map<String, String?>): Result<User> {
        try {
            val res = api.login(payload)
            return Result.Success(res.data!!)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            // The error is converted once so the same value is both logged as JSON and returned to
            // the caller.
            val er = HttpErrorHandler.toErrorResponse(e)
            val eData = Gson().toJson(er)
            // Both log lines are written before recordException so that Crashlytics attaches them
            // to the non-fatal report that call creates; the URL comes from getErrorResponseUrl on
            // the thrown exception.
            FirebaseCrashlytics.getInstance().log(e.getErrorResponseUrl())
            FirebaseCrashlytics.getInstance().log(eData)
            FirebaseCrashlytics.getInstance().recordException(e)
            return Result.Error(er)
        }
    }

    /**
     * Success passes data.data through unchanged, so a SUCCESS Resource may hold null; failures
     * are only printed locally, not sent to Crashlytics.
     */
    suspend fun logout(payload: Map<String, String?>): Resource<JsonNull> {

        try {
            val data = api.logout(payload)
            return Resource(ResourceState.SUCCESS, data.data, null)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            e.printStackTrace()
            return Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(e))
        }
    }

    /**
     * Same null-to-empty-JsonObject rule as checkPhoneNumberExist, but failures are reported to
     * Crashlytics the way login reports them.
     */
    suspend fun requestPhoneTokenRegister(payload: Map<String, String?>): Result<JsonObject> {

        try {
            val res = api.requestPhoneTokenRegister(payload)
            return Result.Success(res.data ?: JsonObject())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val er = HttpErrorHandler.toErrorResponse(e)
            val eData = Gson().toJson(er)
            FirebaseCrashlytics.getInstance().log(e.getErrorResponseUrl())
            FirebaseCrashlytics.getInstance().log(eData)
            FirebaseCrashlytics.getInstance().recordException(e)
            return Result.Error(er)
        }

    }

    /**
     * Success carries data as received, possibly null, so callers must handle a SUCCESS Resource
     * without a body.
     */
    suspend fun validatePhoneToken(payload: Map<String, String?>): Resource<JsonObject> {

        try {
            val data = api.validatePhoneToken(payload)
            return Resource(ResourceState.SUCCESS, data.data, null)

        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val er = HttpErrorHandler.toErrorResponse(e)
            val eData = Gson().toJson(er)
            FirebaseCrashlytics.getInstance().log(e.getErrorResponseUrl())
            FirebaseCrashlytics.getInstance().log(eData)
            FirebaseCrashlytics.getInstance().recordException(e)
            return Resource(ResourceState.ERROR, null, er)

        }
    }

    /**
     * Reports nothing on failure; the error Resource carries the converted error and null data.
     */
    suspend fun validateEmail(email: String): Resource<JsonObject> {

        try {
            val data = api.validateEmail(email)
            return Resource(ResourceState.SUCCESS, data.data, null)

        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            return Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(e))

        }
    }

    /**
     * Same shape as validateEmail but sends a payload map instead of a single string.
     */
    suspend fun validateUserName(payload: Map<String, String?>): Resource<JsonObject> {

        try {
            val data = api.validateUserName(payload)
            return Resource(ResourceState.SUCCESS, data.data, null)

        } catch (e: Throwable) {
            if (e is CancellationException) throw e

            return Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(e))

        }
    }

    /**
     * Takes no input and yields a JsonArray, the only method here whose success data is an array
     * rather than an object or User.
     */
    suspend fun getReferralPatners(): Resource<JsonArray> {

        try {
            val data = api.getReferralPatners()
            return Resource(ResourceState.SUCCESS, data.data, null)

        } catch (e: Throwable) {
            if (e is CancellationException) throw e

            return Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(e))

        }
    }

    /**
     * register and registerV3 differ only in the Api endpoint they call; both log failures to
     * Crashlytics and return the converted error.
     */
    suspend fun register(user: Map<String, String?>): Resource<JsonObject> {

        try {
            val res = api.register(user)
            return Resource(ResourceState.SUCCESS, res.data, null)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e

            val er = HttpErrorHandler.toErrorResponse(e)
            val eData = Gson().toJson(er)
            FirebaseCrashlytics.getInstance().log(e.getErrorResponseUrl())
            FirebaseCrashlytics.getInstance().log(eData)
            FirebaseCrashlytics.getInstance().recordException(e)
            return Resource(ResourceState.ERROR, null, er)
        }
    }
    suspend fun registerV3(user: Map<String, String?>): Resource<JsonObject> {

        try {
            val res = api.registerV3(user)
            return Resource(ResourceState.SUCCESS, res.data, null)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e

            val er = HttpErrorHandler.toErrorResponse(e)
            val eData = Gson().toJson(er)
            FirebaseCrashlytics.getInstance().log(e.getErrorResponseUrl())
            FirebaseCrashlytics.getInstance().log(eData)
            FirebaseCrashlytics.getInstance().recordException(e)
            return Resource(ResourceState.ERROR, null, er)
        }
    }

    /**
     * Returns Resource<User> rather than Result<User> as login does, so a null data field here
     * becomes a SUCCESS with null data instead of an error.
     */
    suspend fun registerUsingSocialMedia(payload: Map<String, String?>): Resource<User> {

        try {
            val res = api.registerUsingSocialMedia(payload)
            return Resource(ResourceState.SUCCESS, res.data, null)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e

            return Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(e))
        }
    }



    /**
     * Mirrors requestPhoneTokenRegister for the forgot-PIN flow, including the empty-object
     * fallback and the Crashlytics reporting.
     */
    suspend fun requestPhoneTokenForgotPin(payload: Map<String, String?>): Result<JsonObject> {

        try {
            val res = api.requestPhoneTokenForgotPin(payload)
            return Result.Success(res.data ?: JsonObject())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val er = HttpErrorHandler.toErrorResponse(e)
            val eData = Gson().toJson(er)
            FirebaseCrashlytics.getInstance().log(e.getErrorResponseUrl())
            FirebaseCrashlytics.getInstance().log(eData)
            FirebaseCrashlytics.getInstance().recordException(e)
            return Result.Error(er)
        }

    }

    /**
     * Handles errors exactly as validatePhoneToken, calling the forgot-PIN validation endpoint
     * instead.
     */
    suspend fun validatePhoneTokenForgotPin(payload: Map<String, String?>): Resource<JsonObject> {

        try {
            val data = api.validatePhoneTokenForgotPin(payload)
            return Resource(ResourceState.SUCCESS, data.data, null)

        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val er = HttpErrorHandler.toErrorResponse(e)
            val eData = Gson().toJson(er)
            FirebaseCrashlytics.getInstance().log(e.getErrorResponseUrl())
            FirebaseCrashlytics.getInstance().log(eData)
            FirebaseCrashlytics.getInstance().recordException(e)
            return Resource(ResourceState.ERROR, null, er)

        }
    }

    suspend fun resetPin(payload: Map<String, String?>): Resource<JsonObject> {

        try {
            // The Api method called here is forgotPin, so searches for a resetPin endpoint on Api
            // will not find this call.
            val data = api.forgotPin(payload)
            return Resource(ResourceState.SUCCESS, data.data, null)

        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val er = HttpErrorHandler.toErrorResponse(e)
            val eData = Gson().toJson(er)
            FirebaseCrashlytics.getInstance().log(e.getErrorResponseUrl())
            FirebaseCrashlytics.getInstance().log(eData)
            FirebaseCrashlytics.getInstance().recordException(e)
            return Resource(ResourceState.ERROR, null, er)

        }
    }

    /**
     * updatePin and updatePhone report nothing on failure, leaving any logging to whatever the
     * caller does with the error Resource.
     */
    suspend fun updatePin(payload: Map<String, String?>): Resource<JsonObject> {

        try {
            val data = api.updatePin(payload)
            return Resource(ResourceState.SUCCESS, data.data, null)

        } catch (e: Throwable) {
            if (e is CancellationException) throw e

            return Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(e))

        }
    }

    suspend fun updatePhone(payload: Map<String, String?>): Resource<JsonObject> {

        try {
            val data = api.updatePhone(payload)
            return Resource(ResourceState.SUCCESS, data.data, null)

        } catch (e: Throwable) {
            if (e is CancellationException) throw e

            return Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(e))

        }
    }

}
