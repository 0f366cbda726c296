package com.ixvadex.settings

import com.google.gson.JsonObject
import com.ixvadex.data.Resource
import com.ixvadex.data.model.User

/**
 * A null user is not rejected, so the repository call always happens.
 */
suspend fun SettingsViewModel.checkOngoingTransaction(user: User?): Resource<JsonObject> {
    // A missing user or language is sent as the text "null".
    return this.shipmentRepository.checkOngoingTransaction(user?.language.toString())
}
