/*
 * Gson type token for a nullable list of raw JSON objects.
 */
package com.ixvadex.data.repository.shipmentRepository

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class ShipmentLocalDataSourcePaymentWaitingListType : TypeToken<List<JsonObject>?>() {

}
