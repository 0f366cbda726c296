/*
 * Gson type token that keeps the generic type of a mutable list of shipment requests for
 * deserialization.
 */
package com.ixvadex.data.repository.shipmentRepository

import com.google.gson.reflect.TypeToken
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest

class ShipmentLocalDataSourceGetShipmentDraftsList : TypeToken<MutableList<CreateShipmentRequest>>() {

}
