/*
 * Gson request body pairing an optional sender with an optional receiver list and a language code.
 */
package com.ixvadex.data.model.shipment.request

import com.google.gson.annotations.SerializedName

data class RatesMultiDropPayload(
    @SerializedName("user_language")
    val userLanguage : String?,
    val sender : RatesMultiDropSender?,
    val receiver : List<RatesMultiDropReceiver>?
)
