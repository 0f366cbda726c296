/*
 * Passes straight through to shipmentRepository.getGopayBalance and returns its Result unchanged,
 * with no parsing here.
 */
package com.ixvadex.settings

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

suspend fun loadGopayBalance(viewModel:SettingsViewModel): Result<JsonObject> {
    return viewModel.shipmentRepository.getGopayBalance()

}
