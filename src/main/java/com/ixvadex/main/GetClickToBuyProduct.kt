/*
 * Forwards the filter payload to the market repository and returns its click-to-buy product list,
 * wrapped in Result, unchanged.
 */
package com.ixvadex.main

import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.market.MarketProduct
import com.ixvadex.data.source.Result

suspend fun MainViewModel.getClickToBuyProduct(filterPayload: FilterPayload): Result<List<MarketProduct>> {
    return marketRepository.getClickToBuyProductList(filterPayload)
}
