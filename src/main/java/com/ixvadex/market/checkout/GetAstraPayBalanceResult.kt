/*
 * Fetches the AstraPay balance from the shipment repository and returns the result unchanged.
 */
package com.ixvadex.market.checkout

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

internal suspend inline fun getAstraPayBalanceResult(model: MarketCheckoutViewModel): Result<JsonObject> {
    return model.shipmentRepository.getAstraPayBalance()
}
