/*
 * Fetches PPOB data from Api and turns each response into a Result: prefix numbers, digital
 * products, bill checks, transactions and transaction detail. Every method switches to
 * ioDispatcher, makes one api call and wraps the response data in Result.Success. Any throwable
 * other than CancellationException goes through errorResult, which logs to Crashlytics and returns
 * Result.Error, so callers get failures as values rather than exceptions. The methods share no
 * state and need no call order.
 */
package com.ixvadex.data.source.ppob

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.data.model.ppob.CheckBill
import com.ixvadex.data.model.ppob.DetailTransactionPpob
import com.ixvadex.data.model.ppob.DigitalBrand
import com.ixvadex.data.model.ppob.DigitalProduct
import com.ixvadex.data.model.ppob.TransactionPayload
import com.ixvadex.data.model.ppob.TransactionPpob
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.data.source.Api
import com.ixvadex.data.source.Result
import com.ixvadex.extension.errorResponseUrl
import com.ixvadex.extension.serializeToMap
import com.ixvadex.handler.HttpErrorHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * ioDispatcher defaults to Dispatchers.IO and can be replaced through the constructor to run the
 * calls elsewhere.
 */
class PpobCloudDataSource(
    private val api: Api, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {

    suspend fun getPrefixNumbers(): Result<List<DigitalBrand>> =
        withContext(ioDispatcher) {
            try {
                val response = api.getPrefixNumbers()
                // A missing data field becomes an empty list, so callers see Success with no
                // brands instead of an error.
                return@withContext Result.Success(response.data.orEmpty())
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine still stops; swallowing it would turn
                // a cancelled call into a logged error.
                if (e is CancellationException) throw e
                return@withContext errorResult(e)
            }
        }

    suspend fun getProducts(param: Map<String, String>): Result<List<DigitalProduct>> =
        withContext(ioDispatcher) {
            try {
                val response = api.getProducts(param)
                return@withContext Result.Success(response.data.orEmpty())
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                return@withContext errorResult(e)
            }
        }

    suspend fun checkBill(body: Map<String, String>): Result<CheckBill> =
        withContext(ioDispatcher) {
            try {
                val response = api.checkBill(body)
                // The !! throws NullPointerException when data is absent; the catch below turns
                // that into Result.Error.
                return@withContext Result.Success(response.data!!)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                return@withContext errorResult(e)
            }
        }

    suspend fun requestPPOBTransaction(payload: CreateShipmentRequest): Result<JsonObject> =
        withContext(ioDispatcher) {
            try {
                val response = api.requestPPOBTransaction(payload)
                // Unlike checkBill, an absent data field yields an empty JsonObject rather than an
                // error.
                return@withContext Result.Success(response.data ?: JsonObject())
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                return@withContext errorResult(e)
            }
        }

    suspend fun getTransactionPpob(payload: TransactionPayload): Result<List<TransactionPpob>> =
        withContext(ioDispatcher) {
            try {
                // The payload goes through serializeToMap, and that map is what the api call
                // receives.
                val map = payload.serializeToMap()
                val response = api.getTransactionPpob(map)
                return@withContext Result.Success(response.data.orEmpty())
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                return@withContext errorResult(e)
            }
        }

    /**
     * This overload, keyed by transaction code, serves the detail call that PpobRepository names
     * getDetailPpob; a null data field ends in Result.Error.
     */
    suspend fun getTransactionPpob(transactionCode: String): Result<DetailTransactionPpob> =
        withContext(ioDispatcher) {
            try {
                val response = api.getDetailPpob(transactionCode)
                return@withContext Result.Success(response.data!!)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                return@withContext errorResult(e)
            }
        }

    // Reports the failure to Crashlytics and wraps it as an error result
    private fun errorResult(e: Throwable): Result.Error {
        // The same converted error is both serialized for the log and returned, so the logged text
        // matches what the caller gets.
        val err = HttpErrorHandler.toErrorResponse(e)
        val errStr = Gson().toJson(err)
        val errorResponseUrl = e.errorResponseUrl
        // Both log lines are written before recordException so they accompany the recorded
        // non-fatal report.
        FirebaseCrashlytics.getInstance().log(errorResponseUrl)
        FirebaseCrashlytics.getInstance().log(errStr)
        FirebaseCrashlytics.getInstance().recordException(e)
        return Result.Error(err)
    }
}
