/*
 * Request body that Gson serializes under the snake_case and hyphenated keys given by each
 * @SerializedName, and any of its five values may be null.
 */
package com.ixvadex.data.model.ewallet

import com.google.gson.annotations.SerializedName

class WalletTopUpRequest (
    @SerializedName("transaction_id")
    var goPayTrsnCode: String?,
    @SerializedName("transaction_type")
    var trsnType: String?,
    @SerializedName("amount")
    var walletAmount: Int?,
    @SerializedName("payment_method")
    var paymentMethod: String?,
    @SerializedName("deeplink-redirect")
    var redirectUrl: String?
)
