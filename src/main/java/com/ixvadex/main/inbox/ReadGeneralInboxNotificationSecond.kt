/*
 * Makes the same shipmentRepository.readGeneralInboxNotification call as
 * readGeneralInboxNotification, written as a block body rather than an expression body.
 */
package com.ixvadex.main.inbox

import com.ixvadex.data.model.shipment.ShipmentNotification
import com.ixvadex.data.source.Result

import java.util.HashMap

suspend fun InboxViewModel.readGeneralInboxNotificationSecond(
    payload: HashMap<String, String>
): Result<ShipmentNotification> {
    return shipmentRepository.readGeneralInboxNotification(payload)
}
