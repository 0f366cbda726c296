/*
 * Receives a seller balance transaction from JSON through Gson, whose SerializedName keys map
 * snake_case names onto camelCase properties. It then converts the record into
 * SellerBalanceTransaction for use beyond the network layer.
 */
package com.ixvadex.data.model.sellertransaction

import com.google.gson.annotations.SerializedName

/**
 * The mapper does not pass on id, which defaults to -1, or bankName, and SellerBalanceTransaction
 * has no field for either.
 */
data class SellerBalanceTransactionResponse(
    @SerializedName("account_name") val accountName: String = "",
    @SerializedName("account_number") val accountNumber:String = "",
    @SerializedName("bank_name") val bankName: String = "",
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("data_code") val dataCode: String = "",
    val id: Int = -1,
    @SerializedName("paid_by") val paidBy: String,
    @SerializedName("paid_by_name") val paidByName: String,
    val status: String = "",
    @SerializedName("total_amount") val totalAmount: Int = 0,
    @SerializedName("transaction_type") val transactionType: String = "",
    val type: String = "",
    @SerializedName("updated_at") val updateAt: String = "",
) {
    /**
     * Copies the eleven shared fields one to one by name without reformatting, so updateAt carries
     * the updated_at value.
     */
    fun toSellerBalanceTransaction() = SellerBalanceTransaction(
        accountName = accountName,
        accountNumber = accountNumber,
        createdAt = createdAt,
        dataCode = dataCode,
        paidBy = paidBy,
        paidByName = paidByName,
        status = status,
        totalAmount = totalAmount,
        transactionType = transactionType,
        type = type,
        updateAt = updateAt,
    )
}
