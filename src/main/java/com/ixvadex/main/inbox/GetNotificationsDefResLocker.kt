/*
 * Loads rent locker notifications as raw JSON objects from the locker repository, returned
 * unchanged.
 */
package com.ixvadex.main.inbox

import com.google.gson.JsonObject
import com.ixvadex.data.Resource

suspend fun InboxViewModel.getNotificationsDefResLocker(): Resource<List<JsonObject>> {
    return lockerRepository.getRentLockerNotifications()
}
