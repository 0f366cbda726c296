/*
 * Passes the given parameter map to the shipment repository's GoPay binding call and returns its
 * result unchanged.
 */
package com.ixvadex.market.checkout

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

internal suspend inline fun bindPaymentGopayResult(
    model: MarketCheckoutViewModel,
    params: Map<String, String>
): Result<JsonObject> {
    return model.shipmentRepository.bindPaymentGopay(params)
}
