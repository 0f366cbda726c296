/*
 * Invoking an instance suspends on the view model's shipmentRepository.loginPaymentGopay() and
 * returns its JSON Result unchanged.
 */
package com.ixvadex.market.checkout

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

class LoginPaymentGopayRes(private val viewModel: MarketCheckoutViewModel) {
    suspend operator fun invoke(): Result<JsonObject> {
        return viewModel.shipmentRepository.loginPaymentGopay()
    }
}
