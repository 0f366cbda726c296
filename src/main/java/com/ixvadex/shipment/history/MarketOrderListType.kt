/*
 * Captures the List<MarketOrder> type so Gson can parse a JSON array into it.
 */
package com.ixvadex.shipment.history

import com.google.gson.reflect.TypeToken
import com.ixvadex.data.model.market.MarketOrder

class MarketOrderListType : TypeToken<List<MarketOrder>>()
