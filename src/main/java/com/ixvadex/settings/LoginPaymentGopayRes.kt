/*
 * Suspending shortcut to the shipment repository's Gopay login; it takes no arguments.
 */
package com.ixvadex.settings

suspend fun SettingsViewModel.loginPaymentGopayRes() = shipmentRepository.loginPaymentGopay()
