/*
 * Sends the string payload to shipmentRepository to read a general inbox notification, returning
 * its Result unchanged.
 */
package com.ixvadex.main.inbox

import com.ixvadex.data.model.shipment.ShipmentNotification
import com.ixvadex.data.source.Result

import java.util.HashMap

suspend fun InboxViewModel.readGeneralInboxNotification(
    payload: HashMap<String, String>
): Result<ShipmentNotification> = shipmentRepository.readGeneralInboxNotification(payload)
