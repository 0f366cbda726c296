/*
 * Fixes a CheckoutRequest at construction, so each invocation asks the view model's market
 * repository for rates by product with that request.
 */
package com.ixvadex.market.checkout

import com.ixvadex.data.model.market.request.CheckoutRequest
import com.ixvadex.data.model.market.response.RatesByProductResponse
import com.ixvadex.data.source.Result

class RequestRatesByProductResult(
    private val viewModel: MarketCheckoutViewModel,
    private val payload: CheckoutRequest
) {
    /**
     * Repeated invocations send the same payload object.
     */
    suspend operator fun invoke(): Result<RatesByProductResponse> {
        return viewModel.marketRepository.requestRatesByProduct(payload)
    }
}
