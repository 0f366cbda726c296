/*
 * Fetches settings, onboarding, new-user showcase, promo, extra packaging and payment-method data
 * from a backend, and wraps each outcome in a Result or Resource instead of throwing. Every method
 * catches any Throwable except CancellationException, so coroutine cancellation still propagates
 * while network or parsing failures become an error value built by HttpErrorHandler. Some methods
 * also send the failing URL, the serialized error and the exception to Crashlytics. Settings come
 * either from the typed Api or, when the caller's flag is set, through ApiManager, whose raw JSON
 * is parsed with Gson. Only the packaging and payment calls switch to ioDispatcher; the rest run
 * in the caller's context.
 */
package com.ixvadex.data.source.settings

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.extrapackaging.ExtraPackagingResults
import com.ixvadex.data.model.extrapackaging.FilterExtraPackaging
import com.ixvadex.data.model.onboarding.Onboarding
import com.ixvadex.data.model.settings.BaseSetting
import com.ixvadex.data.model.settings.EnabledFeature
import com.ixvadex.data.model.settings.Settings
import com.ixvadex.data.model.showcasenewuser.PromoNewUser
import com.ixvadex.data.model.showcasenewuser.ShowCaseNewUserContent
import com.ixvadex.data.source.Api
import com.ixvadex.data.source.ApiManager
import com.ixvadex.data.source.Result
import com.ixvadex.extension.getErrorResponseUrl
import com.ixvadex.handler.HttpErrorHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * The dispatcher can be injected and defaults to Dispatchers.IO. Only the three methods wrapped in
 * withContext use it.
 */
class SettingsCloudDataSource(
    private val api: Api,
    private val apiManager: ApiManager,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun getSettings(apiManagerEnabled: Boolean): Result<Settings> {
        return try {
            // Both routes share the catch below, so a Gson parsing failure is handled and reported
            // just like a network error.
            if (apiManagerEnabled){
                // The API manager returns raw JSON that is mapped to Settings here
                val params = HashMap<String, String>()
                // The intention entry names the operation for ApiManager. query_param is sent
                // empty, and the request body is an empty map.
                params["intention"] = "get-settings"
                params["query_param"] = ""

                val body = HashMap<String, Any>()
                val jsonObject = apiManager.request(
                    additional = params,
                    body = body
                )
                // A fresh Gson instance maps the returned data onto Settings. A malformed payload
                // throws and ends up in the catch below.
                val bodyResponse = Gson().fromJson(jsonObject.data, Settings::class.java)
                Result.Success(bodyResponse)
            }else{
                val response = api.getSettings()
                Result.Success(response.data)
            }
        } catch (e: Throwable) {
            // Rethrowing keeps structured cancellation working. Without it, a cancelled coroutine
            // would return Result.Error and be logged to Crashlytics as a failure.
            if (e is CancellationException) throw e
            e.printStackTrace()
            val error = HttpErrorHandler.toErrorResponse(e)
            val stacktrace = Gson().toJson(error)
            val log = e.getErrorResponseUrl()
            // The two log lines are written before recordException so they appear with that
            // non-fatal report.
            FirebaseCrashlytics.getInstance().log(log)
            FirebaseCrashlytics.getInstance().log(stacktrace)
            FirebaseCrashlytics.getInstance().recordException(e)
            Result.Error(error)
        }
    }

    suspend fun getSettingsFilter(group: String, name: String): Result<BaseSetting<EnabledFeature>> {
        return try {
            val response = api.getSettingsFilter(group, name)
            // The !! turns a missing data field into a NullPointerException. The catch then
            // converts it to Result.Error, like any other failure.
            Result.Success(response.data!!)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            e.printStackTrace()
            val error = HttpErrorHandler.toErrorResponse(e)
            val stacktrace = Gson().toJson(error)
            val log = e.getErrorResponseUrl()
             FirebaseCrashlytics.getInstance().log(log)
            FirebaseCrashlytics.getInstance().log(stacktrace)
            FirebaseCrashlytics.getInstance().recordException(e)
            Result.Error(error)
        }
    }

    suspend fun getOnboarding(filterPayload: FilterPayload): Result<List<Onboarding>> {
        return try {
            val response = api.getOnboarding(filterPayload)
            // A null data field fails the same way through !!. Otherwise only the results list is
            // returned, and the rest of the response is dropped.
            Result.Success(response.data!!.results)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            e.printStackTrace()
            Result.Error(
                HttpErrorHandler.toErrorResponse(e)
            )
        }
    }

    suspend fun getShowcaseNewUserContent(): Resource<ShowCaseNewUserContent> {
        return try {
            val response = api.getShowcaseNewUserContent()
            // response.data is passed without a null check, so a SUCCESS Resource can carry null
            // data.
            Resource(ResourceState.SUCCESS, response.data, null)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            e.printStackTrace()
            Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(e))
        }
    }

    /**
     * The three string arguments are forwarded unchanged to the Api call.
     */
    suspend fun getPromoNewUser(date: String, value: String, lat: String): Resource<PromoNewUser> {
        return try {
            val response = api.getPromoNewUser(date, value, lat)
            Resource(ResourceState.SUCCESS, response.data, null)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            e.printStackTrace()
            Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(e))
        }
    }

    suspend fun getExtraPackaging(filter: FilterExtraPackaging): Result<ExtraPackagingResults> =
        withContext(ioDispatcher) {
            try {
                val response = api.getExtraPackaging(filter)
                // A null data field becomes an error through !!, as in getSettingsFilter.
                Result.Success(response.data!!)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                e.printStackTrace()
                Result.Error(
                    HttpErrorHandler.toErrorResponse(e)
                )
            }
        }

    suspend fun getPaymentMethod(): Result<List<JsonObject>> = withContext(ioDispatcher) {
        return@withContext try {
            val response = api.getPaymentMethod()
            // orEmpty turns a null data field into a successful empty list. getPaymentMethodNew
            // instead passes the null through. Unlike most methods here, no stack trace is printed
            // on failure.
            Result.Success(response.data.orEmpty())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val error = HttpErrorHandler.toErrorResponse(e)
            val stacktrace = Gson().toJson(error)
            val log = e.getErrorResponseUrl()
             FirebaseCrashlytics.getInstance().log(log)
            FirebaseCrashlytics.getInstance().log(stacktrace)
            FirebaseCrashlytics.getInstance().recordException(e)
            Result.Error(
                error
            )
        }
    }

    /**
     * The nullable list in the return type lets a successful response carry no data at all.
     */
    suspend fun getPaymentMethodNew(clientName: String): Result<List<JsonObject>?> =
        withContext(ioDispatcher) {
            return@withContext try {
                val response = api.getPaymentMethodNew(clientName)
                Result.Success(response.data)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                val error = HttpErrorHandler.toErrorResponse(e)
                val stacktrace = Gson().toJson(error)
                val log = e.getErrorResponseUrl()
                FirebaseCrashlytics.getInstance().log(log)
                FirebaseCrashlytics.getInstance().log(stacktrace)
                FirebaseCrashlytics.getInstance().recordException(e)
                Result.Error(
                    error
                )
            }
        }
}
