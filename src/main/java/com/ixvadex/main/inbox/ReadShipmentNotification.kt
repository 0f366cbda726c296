/*
 * Passes the payload to shipmentRepository to read shipment notifications, returning a
 * Resource-wrapped list rather than a Result.
 */
package com.ixvadex.main.inbox

import com.ixvadex.data.Resource
import com.ixvadex.data.model.shipment.ShipmentNotification

import java.util.HashMap

suspend fun InboxViewModel.readShipmentNotification(payload: HashMap<String, String>): Resource<List<ShipmentNotification>> =
    shipmentRepository.readShipmentNotification(payload)
