/*
 * Loads shipment notifications from the shipment repository and returns its Resource of the list
 * unchanged.
 */
package com.ixvadex.main.inbox

import com.ixvadex.data.Resource
import com.ixvadex.data.model.shipment.ShipmentNotification

suspend fun InboxViewModel.getNotificationsDefRes(): Resource<List<ShipmentNotification>> {
    return shipmentRepository.getShipmentNotifications()
}
