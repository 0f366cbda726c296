/*
 * Captures the List<Shipment> type so Gson can parse a JSON array into it.
 */
package com.ixvadex.shipment.history

import com.google.gson.reflect.TypeToken
import com.ixvadex.data.model.shipment.Shipment

class ShipmentListType : TypeToken<List<Shipment>>()
