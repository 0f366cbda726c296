/*
 * Suspends on the shipment repository's linkPaymentAstraPay call and returns its Result unchanged.
 */
package com.ixvadex.settings

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

suspend fun SettingsViewModel.bindPaymentAstraPay(): Result<JsonObject> = this.shipmentRepository.linkPaymentAstraPay()
