package com.ixvadex.app.helper

import android.content.Context

/**
 * The contact details last typed for a shipment (location note, receiver name, pickup name), kept
 * in the app's preferences; null when none was stored.
 */
class MyPreference(context: Context) {
    private val preferences = context.getSharedPreferences("my_preference", Context.MODE_PRIVATE)

    var note: String?
        get() = preferences.getString("note", null)
        set(value) = preferences.edit().putString("note", value).apply()

    var destinationName: String?
        get() = preferences.getString("destination_name", null)
        set(value) = preferences.edit().putString("destination_name", value).apply()

    var shipmentPickupOrigin: String?
        get() = preferences.getString("shipment_pickup_origin", null)
        set(value) = preferences.edit().putString("shipment_pickup_origin", value).apply()
}
