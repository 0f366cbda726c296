/*
 * Loads general inbox notifications from the shipment repository, wrapped in a Result rather than
 * a Resource.
 */
package com.ixvadex.main.inbox

import com.ixvadex.data.model.shipment.ShipmentNotification
import com.ixvadex.data.source.Result

suspend fun InboxViewModel.getNotificationsDefResInboxGeneral(): Result<List<ShipmentNotification>> {
    return shipmentRepository.getGeneralInboxNotifications()
}
