/*
 * Captures the List<TransactionPpob> type so Gson can parse a JSON array into it.
 */
package com.ixvadex.shipment.history

import com.google.gson.reflect.TypeToken
import com.ixvadex.data.model.ppob.TransactionPpob

class PpobListType : TypeToken<List<TransactionPpob>>()
