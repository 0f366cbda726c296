/*
 * Unbinding AstraPay calls the shipment repository's delete and returns its result unchanged.
 */
package com.ixvadex.settings

suspend fun SettingsViewModel.unbindPaymentAstraPayRes() = shipmentRepository.deletePaymentAstraPay()
