/*
 * Declares the suspend contract for the market feature: category and product lookups driven by a
 * FilterPayload, click-to-buy product lists and details, rate requests, checkout, and order
 * listing, status, detail and cancellation.
 */
package com.ixvadex.data.source.market

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvadex.data.Resource
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.market.MarketOrder
import com.ixvadex.data.model.market.MarketOrders
import com.ixvadex.data.model.market.MarketProduct
import com.ixvadex.data.model.market.MarketProductDetailResponse
import com.ixvadex.data.model.market.request.CheckoutRequest
import com.ixvadex.data.model.market.response.RatesByProductResponse
import com.ixvadex.data.model.product.Category
import com.ixvadex.data.model.product.Product
import com.ixvadex.data.source.Result

interface MarketRepository {
    /**
     * The two catalogue lookups return Resource, while every other call here returns Result, so
     * callers must handle two different wrapper types.
     */
    suspend fun getCategoryList(filterPayload: FilterPayload): Resource<List<Category>>
    suspend fun getProductList(filterPayload: FilterPayload): Resource<List<Product>>
    suspend fun getOrderStatusList(id: String): Result<List<JsonObject>>
    suspend fun orderProduct(payload: CheckoutRequest): Result<JsonElement>
    /**
     * Orders come back one page at a time, selected by page and limit.
     */
    suspend fun getOrders(page: Int, limit: Int): Result<MarketOrders>
    /**
     * Cancellation takes a loose map rather than a typed request, so the key names are up to the
     * caller.
     */
    suspend fun cancelOrder(payload: Map<String, Any>): Result<JsonObject>
    suspend fun requestRatesByProduct(payload: CheckoutRequest): Result<RatesByProductResponse>
    suspend fun getOrderDetail(id: String): Result<MarketOrder>
    suspend fun getClickToBuyProductList(filterPayload: FilterPayload): Result<List<MarketProduct>>
    suspend fun getCLickToBuyProductDetail(productId: String): Result<MarketProductDetailResponse>
}
