/*
 * Passes the caller's string map as is to the shipment repository's Dana login.
 */
package com.ixvadex.settings

suspend fun SettingsViewModel.loginPaymentDanaRes(payload: Map<String, String>) = shipmentRepository.loginPaymentDana(payload)
