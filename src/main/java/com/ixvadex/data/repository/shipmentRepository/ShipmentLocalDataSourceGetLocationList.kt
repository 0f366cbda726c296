/*
 * Gson type token for a nullable list of Location objects.
 */
package com.ixvadex.data.repository.shipmentRepository

import com.google.gson.reflect.TypeToken
import com.ixvadex.data.model.shipment.Location

class ShipmentLocalDataSourceGetLocationList : TypeToken<List<Location>?>() {

}
