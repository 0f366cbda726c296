/*
 * Hands back the shipment repository's result of unbinding GoPay payment.
 */
package com.ixvadex.settings

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

suspend fun SettingsViewModel.unbindPaymentGopayRes(): Result<JsonObject> {
    return shipmentRepository.unbindPaymentGopay()
}
