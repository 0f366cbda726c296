/*
 * Fetches market orders through the market repository.
 */
package com.ixvadex.main.shipment

import com.ixvadex.data.model.market.MarketOrders
import com.ixvadex.data.source.Result

internal suspend fun ShipmentsViewModel.fetchMarketOrders(): Result<MarketOrders> {
    // Both arguments are constants, so every call makes the same request.
    return this.marketRepository.getOrders(1, 20)
}
