/*
 * Captures List<JsonObject> so Gson parses a JSON array into untyped JsonObject elements.
 */
package com.ixvadex.shipment.history

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class RentLockerListType : TypeToken<List<JsonObject>>()
