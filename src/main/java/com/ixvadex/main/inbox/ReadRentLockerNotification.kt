/*
 * Passes the payload to lockerRepository to read a rent-locker notification, returning a Resource
 * wrapping JSON.
 */
package com.ixvadex.main.inbox

import com.google.gson.JsonObject
import com.ixvadex.data.Resource

import java.util.HashMap

suspend fun InboxViewModel.readRentLockerNotification(
    payload: HashMap<String, String>
): Resource<JsonObject> {
    return lockerRepository.readRentLockerNotification(payload)
}
