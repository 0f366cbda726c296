/*
 * Records analytics for a shipment detail JSON object on the default dispatcher. It passes this
 * fragment as the source of context and of the page title.
 */
package com.ixvadex.main.shipment

import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShipmentFragment.trackShipmentDetails(
    detail: JsonObject
) = withContext(Dispatchers.Default) {
    ((detail)::recordShipmentDetails)(this@trackShipmentDetails)
}
