/*
 * Delegates clearing general inbox notifications to the shipment repository and returns its Result
 * unchanged.
 */
package com.ixvadex.main.inbox

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

suspend fun InboxViewModel.clearNotificationsGeneralRes(): Result<JsonObject> {
    return shipmentRepository.clearGeneralInboxNotifications()
}
