/*
 * Implements MarketRepository as a thin pass-through: every method forwards its arguments
 * unchanged to the injected MarketCloudDataSource and returns that call's value as is, with no
 * caching, mapping or error handling of its own. Product and category lists come back wrapped in
 * Resource, while the click-to-buy, checkout, order and status calls use Result, so callers must
 * handle both wrapper types.
 */
package com.ixvadex.data.repository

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
import com.ixvadex.data.source.market.MarketCloudDataSource
import com.ixvadex.data.source.market.MarketRepository

class MarketRepositoryImpl(
    private val cloud: MarketCloudDataSource
) : MarketRepository {

    /**
     * Failures arrive already wrapped in Resource by the data source; this layer neither retries
     * them nor converts them to Result.
     */
    override suspend fun getProductList(filterPayload: FilterPayload): Resource<List<Product>> {
        return cloud.getProductList(filterPayload)
    }

    override suspend fun getCategoryList(filterPayload: FilterPayload): Resource<List<Category>> {
        return cloud.getCategoryList(filterPayload)
    }

    override suspend fun getClickToBuyProductList(filterPayload: FilterPayload): Result<List<MarketProduct>> {
        return cloud.getClickToBuyProductList(filterPayload)
    }

    override suspend fun getCLickToBuyProductDetail(productId: String): Result<MarketProductDetailResponse> {
        return cloud.getCLickToBuyProductDetail(productId)
    }

    /**
     * Rates and the order itself take the same CheckoutRequest type, so a payload built for rates
     * can also be passed to orderProduct, whose reply is an untyped JsonElement.
     */
    override suspend fun requestRatesByProduct(payload: CheckoutRequest): Result<RatesByProductResponse> {
        return cloud.requestRatesByProduct(payload)
    }

    override suspend fun orderProduct(payload: CheckoutRequest): Result<JsonElement> {
        return cloud.orderProduct(payload)
    }

    override suspend fun cancelOrder(payload: Map<String, Any>): Result<JsonObject> {
        return cloud.cancelOrder(payload)
    }

    /**
     * Page and limit go through unchecked, so any bounds on them are left to the data source.
     */
    override suspend fun getOrders(page: Int, limit:Int): Result<MarketOrders> {
        return cloud.getOrders(page,limit)
    }

    override suspend fun getOrderDetail(id: String): Result<MarketOrder> = cloud.getOrderDetail(id)

    override suspend fun getOrderStatusList(id: String): Result<List<JsonObject>> = cloud.getOrderStatusList(id)

}
