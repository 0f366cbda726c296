/*
 * Forwards a product id to the market repository and returns its click-to-buy product detail
 * result unchanged.
 */
package com.ixvadex.main

import com.ixvadex.data.model.market.MarketProductDetailResponse
import com.ixvadex.data.source.Result

suspend fun fetchClickToBuyProductDetail(model: MainViewModel, productId: String): Result<MarketProductDetailResponse> {
    return model.marketRepository.getCLickToBuyProductDetail(productId)
}
