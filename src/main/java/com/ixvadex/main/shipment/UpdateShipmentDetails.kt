/*
 * Applies a shipment detail to this fragment by calling applyShipmentDetail on the default
 * dispatcher. The call suspends until that work finishes.
 */
package com.ixvadex.main.shipment

import com.ixvadex.data.model.shipment.DetailShipment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShipmentFragment.updateShipmentDetails(
    shipment: DetailShipment
) = withContext(Dispatchers.Default) {
    ((shipment)::applyShipmentDetail)(this@updateShipmentDetails)
}
