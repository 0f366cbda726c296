/*
 * Gson type token that keeps the generic type of a mutable ItemTypes list.
 */
package com.ixvadex.data.repository.shipmentRepository

import com.google.gson.reflect.TypeToken
import com.ixvadex.data.model.settings.ItemTypes

class ShipmentLocalDataSourceGetItemTypesList : TypeToken<MutableList<ItemTypes>>() {

}
