/*
 * Asks the shipment repository for the frequently used shipment address and returns its Result
 * unchanged.
 */
package com.ixvadex.main

import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.data.source.Result

suspend fun MainViewModel.fetchFrequentQuickShipmentAddress(): Result<QuickShipmentResponse> {
    return shipmentRepository.getFrequentlyShipmentAddress()
}
