/*
 * Passes the document menu request straight to the view model's settingRepository.
 */
package com.ixvadex.shipment.history

suspend fun HistoryShipmentViewModel.loadDocumentMenu() =
    settingRepository.getDocumentMenu()
