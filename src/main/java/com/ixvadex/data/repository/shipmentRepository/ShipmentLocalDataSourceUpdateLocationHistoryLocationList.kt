package com.ixvadex.data.repository.shipmentRepository

import com.google.gson.reflect.TypeToken
import com.ixvadex.data.model.shipment.Location

/**
 * TypeToken subclass capturing List<Location> so Gson can rebuild typed lists.
 */
internal class ShipmentLocalDataSourceUpdateLocationHistoryLocationList : TypeToken<List<Location>>()
