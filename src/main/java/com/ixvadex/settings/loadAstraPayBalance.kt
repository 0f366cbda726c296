/*
 * Passes straight through to shipmentRepository.getAstraPayBalance and returns its Result
 * unchanged, with no parsing here.
 */
package com.ixvadex.settings

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

suspend fun loadAstraPayBalance(viewModel:SettingsViewModel): Result<JsonObject> {
    return viewModel.shipmentRepository.getAstraPayBalance()

}
