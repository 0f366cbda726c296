/*
 * Invoking an instance suspends on the shipment repository's deletePaymentAstraPay() and hands its
 * JSON Result straight back.
 */
package com.ixvadex.market.checkout

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

class UnbindPaymentAstraPayRes(private val viewModel: MarketCheckoutViewModel) {
    suspend operator fun invoke(): Result<JsonObject> {
        return viewModel.shipmentRepository.deletePaymentAstraPay()
    }
}
