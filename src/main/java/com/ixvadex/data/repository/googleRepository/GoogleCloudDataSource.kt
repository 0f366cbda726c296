/*
 * Fetches place details from GoogleApiInterface on a background dispatcher and turns any failure
 * except cancellation into Result.Error, so callers get a Result instead of an exception.
 */
package com.ixvadex.data.repository.googleRepository

import com.google.gson.JsonObject
import com.ixvadex.data.source.GoogleApiInterface
import com.ixvadex.data.source.Result
import com.ixvadex.handler.HttpErrorHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

class GoogleCloudDataSource(
    val api: GoogleApiInterface,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * The dispatcher defaults to Dispatchers.IO and can be replaced through the constructor.
     */
    suspend fun getPlaceDetail(param :Map<String, String>): Result<JsonObject> = withContext(ioDispatcher){
        try {
            Result.Success(api.getPlaceDetail(param))

        }catch (e: Throwable){
            // Catching Throwable would otherwise turn a cancelled coroutine into an error result,
            // so cancellation is rethrown.
            if (e is CancellationException) throw e
            Result.Error(
                HttpErrorHandler.toErrorResponse(
                    e
                )
            )
        }
    }


}
