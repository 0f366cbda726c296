/*
 * Suspends on the shipment repository's bindPaymentDana call and returns its Result untouched.
 */
package com.ixvadex.settings

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

suspend fun SettingsViewModel.bindPaymentDana(): Result<JsonObject> = this.shipmentRepository.bindPaymentDana()
