/*
 * Wraps each Api call in a suspend function that turns the response's data field into either a
 * success value or an error built by HttpErrorHandler.toErrorResponse. The first two methods
 * return a Resource tagged with a ResourceState and run in the caller's coroutine context. The
 * rest switch to ioDispatcher and return Result.Success or Result.Error. Missing data is handled
 * per method: lists fall back to empty, JSON results to empty placeholders, and the others use !!
 * so a null becomes an error. No state is kept besides api and ioDispatcher, so the calls need no
 * particular order.
 */
package com.ixvadex.data.source.market

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.market.MarketOrder
import com.ixvadex.data.model.market.MarketOrders
import com.ixvadex.data.model.market.MarketProduct
import com.ixvadex.data.model.market.MarketProductDetailResponse
import com.ixvadex.data.model.market.request.CheckoutRequest
import com.ixvadex.data.model.market.response.RatesByProductResponse
import com.ixvadex.data.model.product.Category
import com.ixvadex.data.model.product.Product
import com.ixvadex.data.source.Api
import com.ixvadex.data.source.Result
import com.ixvadex.handler.HttpErrorHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * ioDispatcher defaults to Dispatchers.IO and is used only by the methods that call withContext.
 */
class MarketCloudDataSource constructor(
    private val api: Api,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    suspend fun getProductList(filterPayload: FilterPayload): Resource<List<Product>> {
        return try {
            // The !! makes a response with null data throw NullPointerException, which the catch
            // below turns into an ERROR resource instead of a crash.
            val result = api.getAllProduct(filterPayload).data!!
            result.let {
                Resource(ResourceState.SUCCESS, it.results, null)
            }
        } catch (t: Throwable) {
            // Cancellation is rethrown so the calling coroutine stops rather than reporting a
            // failed request; every catch in this class does the same.
            if (t is CancellationException) throw t
            println(t.localizedMessage)
            // An ERROR resource carries no data, only the error converted from the throwable.
            Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(t))
        }
    }

    /**
     * Works exactly like getProductList, with the same null and error handling, but for
     * categories.
     */
    suspend fun getCategoryList(filterPayload: FilterPayload): Resource<List<Category>> {
        return try {
            val result = api.getAllCategory(filterPayload).data!!
            result.let {
                Resource(ResourceState.SUCCESS, it.results, null)
            }
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            println(t.localizedMessage)
            Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(t))
        }
    }

    suspend fun getClickToBuyProductList(filterPayload: FilterPayload): Result<List<MarketProduct>> =
        withContext(ioDispatcher) {
            return@withContext try {
                // Null data becomes Success(emptyList()), so callers cannot tell an empty
                // catalogue from a missing one.
                val result = api.getCLickToBuyProduct(filterPayload).data
                Result.Success(result.orEmpty())
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                Result.Error(HttpErrorHandler.toErrorResponse(t))
            }
        }

    suspend fun getCLickToBuyProductDetail(productId: String): Result<MarketProductDetailResponse> =
        withContext(ioDispatcher) {
            return@withContext try {
                val result = api.getCLickToBuyProductDetail(productId).data
                // Null data throws at the !!, and the catch returns Result.Error rather than
                // Success.
                Result.Success(result!!)
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                Result.Error(HttpErrorHandler.toErrorResponse(t))
            }
        }

    suspend fun requestRatesByProduct(payload: CheckoutRequest): Result<RatesByProductResponse> =
        withContext(ioDispatcher) {
            return@withContext try {
                val result = api.requestRatesByProduct(payload).data
                // As in the detail call, a null body is reported through Result.Error via the !!.
                Result.Success(result!!)
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                Result.Error(HttpErrorHandler.toErrorResponse(t))
            }
        }

    /**
     * A response without data gives Result.Success with JsonNull.
     */
    suspend fun orderProduct(payload: CheckoutRequest): Result<JsonElement> =
        withContext(ioDispatcher) {
            return@withContext try {
                val result = api.orderProduct(payload).data
                // Any thrown error, including one from the api call itself, still goes to
                // Result.Error; only null data maps to JsonNull.
                Result.Success(result ?: JsonNull.INSTANCE)
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                Result.Error(HttpErrorHandler.toErrorResponse(t))
            }
        }

    suspend fun cancelOrder(payload: Map<String, Any>): Result<JsonObject> =
        withContext(ioDispatcher) {
            return@withContext try {
                val result = api.cancelOrder(payload).data
                // Missing data gives an empty JsonObject here, unlike orderProduct, which uses
                // JsonNull.
                Result.Success(result ?: JsonObject())
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                Result.Error(HttpErrorHandler.toErrorResponse(t))
            }
        }

    /**
     * page and limit are passed to the api unchanged; no range check is done here.
     */
    suspend fun getOrders(page: Int, limit: Int): Result<MarketOrders> =
        withContext(ioDispatcher) {
            return@withContext try {
                val result = api.getOrders(page, limit).data
                Result.Success(result!!)
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                Result.Error(HttpErrorHandler.toErrorResponse(t))
            }
        }

    /**
     * An unknown id is still sent to the api. Rejecting it is left to the server or the error handler.
     */
    suspend fun getOrderDetail(id: String): Result<MarketOrder> = withContext(ioDispatcher) {
        return@withContext try {
            val result = api.getOrderDetail(id).data
            // A null order body fails the !! and comes back as Result.Error.
            Result.Success(result!!)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            Result.Error(HttpErrorHandler.toErrorResponse(t))
        }
    }

    suspend fun getOrderStatusList(id: String): Result<List<JsonObject>> = withContext(ioDispatcher) {
        return@withContext try {
            val result = api.getOrderStatusList(id).data
            // Null data yields an empty status list rather than an error.
            Result.Success(result.orEmpty())
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            Result.Error(HttpErrorHandler.toErrorResponse(t))
        }
    }
}
