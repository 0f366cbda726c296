/*
 * Fetches one click-to-buy product's detail by id from the market repository, returning its Result
 * unchanged.
 */
package com.ixvadex.main

import com.ixvadex.data.model.market.MarketProductDetailResponse
import com.ixvadex.data.source.Result

suspend fun MainViewModel.getClickToBuyProductDetail(productId: String): Result<MarketProductDetailResponse> {
    return marketRepository.getCLickToBuyProductDetail(productId)
}
