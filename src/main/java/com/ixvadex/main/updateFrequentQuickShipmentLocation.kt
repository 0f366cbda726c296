/*
 * Saves a fetched frequent shipment address as the featured location; because the parameter is
 * Result.Success, only a successful result can be passed in.
 */
package com.ixvadex.main

import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.data.source.Result

suspend fun MainViewModel.updateFrequentQuickShipmentLocation(resFrequent: Result.Success<QuickShipmentResponse>) {
    shipmentRepository.updateLocationFeatured(resFrequent.data)
}
