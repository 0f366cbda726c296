/*
 * Suspends on the shipment repository's getAstraPayBalance call and hands back its Result as is.
 */
package com.ixvadex.settings

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

suspend fun SettingsViewModel.getAstraPayBalance(): Result<JsonObject> {
    return this.shipmentRepository.getAstraPayBalance()
}
