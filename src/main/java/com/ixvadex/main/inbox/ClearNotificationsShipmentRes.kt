/*
 * Clears shipment notifications through the shipment repository and returns its Resource of the
 * remaining notification list unchanged.
 */
package com.ixvadex.main.inbox

import com.ixvadex.data.Resource
import com.ixvadex.data.model.shipment.ShipmentNotification

suspend fun InboxViewModel.clearNotificationsShipmentRes(): Resource<List<ShipmentNotification>> {
    return shipmentRepository.clearShipmentNotifications()
}
