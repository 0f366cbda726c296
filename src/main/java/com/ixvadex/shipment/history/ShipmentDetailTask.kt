package com.ixvadex.shipment.history

import com.ixvadex.data.model.shipment.DetailShipment
import kotlinx.coroutines.CoroutineScope

/**
 * The block loadShipmentDetail runs off the main thread: it records the opened shipment's
 * "Check and Track Shipments" event.
 */
internal class ShipmentDetailTask(
    private val shipment: DetailShipment,
    private val activity: HistoryShipmentActivity
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CheckAndTrackShipmentRecord(shipment, activity).record()
    }
}
