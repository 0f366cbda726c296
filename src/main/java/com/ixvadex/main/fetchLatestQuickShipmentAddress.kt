/*
 * Asks the shipment repository for the latest shipment address and returns its Result wrapper as
 * it is.
 */
package com.ixvadex.main

import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.data.source.Result

suspend fun MainViewModel.fetchLatestQuickShipmentAddress(): Result<QuickShipmentResponse> {
    return shipmentRepository.getLatestShipmentAddress()
}
