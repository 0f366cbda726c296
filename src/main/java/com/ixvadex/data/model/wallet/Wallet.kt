/*
 * Describes one wallet entry; Gson maps annotated fields from snake_case keys, and unannotated
 * fields such as amount_topup match keys by their own names.
 */
package com.ixvadex.data.model.wallet

import com.google.gson.annotations.SerializedName

/**
 * Only createdAt, amount_promo, purchase_type, is_promo_expire and promo_expire_at accept null;
 * viewType defaults to "all" and can be reassigned later.
 */
data class Wallet(
    @SerializedName("created_at")
    val createdAt: String?,
    val price: Int,
    val remark: String,
    val amount_promo: Int?,
    val amount_topup: Int,
    @SerializedName("shipment_canceled_at")
    val shipmentCanceledAt: String,
    @SerializedName("shipment_code")
    val shipmentCode: String,
    @SerializedName("shipment_created_at")
    val shipmentCreatedAt: String,
    @SerializedName("transaction_type")
    val transactionType: String,
    val purchase_type: String?,
    val is_promo_expire: Boolean?,
    val promo_expire_at: String?,
    var viewType: String = "all"
)
