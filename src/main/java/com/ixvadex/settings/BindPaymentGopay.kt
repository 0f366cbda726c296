/*
 * Passes the caller's string-to-string payload unchanged to the shipment repository's
 * bindPaymentGopay and returns its Result.
 */
package com.ixvadex.settings

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

suspend fun SettingsViewModel.bindPaymentGopay(payload: Map<String, String>): Result<JsonObject> {
    return this.shipmentRepository.bindPaymentGopay(payload)
}
