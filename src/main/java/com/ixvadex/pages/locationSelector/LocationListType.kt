package com.ixvadex.pages.locationSelector

import com.google.gson.reflect.TypeToken
import com.ixvadex.data.model.shipment.Location

/** Gson type token for a list of locations. */
class LocationListType : TypeToken<List<Location>>()
