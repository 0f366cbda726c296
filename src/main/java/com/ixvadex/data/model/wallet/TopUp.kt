/*
 * Carries top-up details, with Gson mapping each snake_case JSON key to a camelCase property.
 */
package com.ixvadex.data.model.wallet

import com.google.gson.annotations.SerializedName

/**
 * Open, so it can be subclassed, and not a data class, so it gets no generated equals or copy;
 * only transactionStatus can change after construction.
 */
open class TopUp(
    @SerializedName("bank_name")
    val bankName: String,
    @SerializedName("gross_amount")
    val grossAmount: Int,
    @SerializedName("company_code")
    val companyCode: String,
    @SerializedName("transaction_code")
    val transactionCode: String,
    @SerializedName("transaction_status")
    var transactionStatus: String,
    @SerializedName("va_number")
    val vaNumber: String,
    @SerializedName("refer_username")
    val referUsername: String,
    @SerializedName("bonus_expire_at")
    val bonusExpireAt: String
)
