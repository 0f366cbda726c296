/*
 * Gets logo images by delegating directly to the view model's settingRepository.
 */
package com.ixvadex.shipment.history

suspend fun HistoryShipmentViewModel.loadLogoImages() = settingRepository.getLogoImages()
