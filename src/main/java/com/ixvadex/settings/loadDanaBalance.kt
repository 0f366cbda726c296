/*
 * Passes straight through to shipmentRepository.getDanaBalance and returns its Result unchanged,
 * with no parsing here.
 */
package com.ixvadex.settings

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

suspend fun loadDanaBalance(viewModel:SettingsViewModel): Result<JsonObject> {
    return viewModel.shipmentRepository.getDanaBalance()

}
