/*
 * Delegates clearing rent locker notifications to the locker repository and returns its Resource
 * unchanged.
 */
package com.ixvadex.main.inbox

import com.google.gson.JsonObject
import com.ixvadex.data.Resource

suspend fun InboxViewModel.clearNotificationsLockerRes(): Resource<JsonObject> {
    return lockerRepository.clearRentLockerNotifications()
}
