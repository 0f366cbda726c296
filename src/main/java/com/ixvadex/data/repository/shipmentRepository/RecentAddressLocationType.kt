package com.ixvadex.data.repository.shipmentRepository

import com.google.gson.reflect.TypeToken
import com.ixvadex.data.model.shipment.Location

/**
 * Recent address type token using TypeToken
 */
class RecentAddressLocationType : TypeToken<List<Location>>()
