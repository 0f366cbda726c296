/*
 * Hands back the shipment repository's result of unbinding DANA payment.
 */
package com.ixvadex.settings

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

suspend fun SettingsViewModel.unbindPaymentDanaRes(): Result<JsonObject> {
    return shipmentRepository.unbindPaymentDana()
}
