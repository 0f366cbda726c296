/*
 * Suspends until a ShipmentDetailTask, built from the shipment and activity, has run as the block
 * on the default dispatcher.
 */
package com.ixvadex.shipment.history

import com.ixvadex.data.model.shipment.DetailShipment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadShipmentDetail(shipment: DetailShipment, activity: HistoryShipmentActivity) {
    withContext(Dispatchers.Default, ShipmentDetailTask(shipment, activity))
}
