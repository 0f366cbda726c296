/*
 * Holds one seller balance transaction with account, payer, amount, status, type and timestamp
 * fields; SellerBalanceTransactionResponse.toSellerBalanceTransaction fills it.
 */
package com.ixvadex.data.model.sellertransaction

/**
 * Only paidBy and paidByName lack defaults, so every construction must supply both.
 */
data class SellerBalanceTransaction(
    val accountName: String = "",
    val accountNumber:String = "",
    val createdAt: String = "",
    val dataCode: String = "",
    val paidBy: String,
    val paidByName: String,
    val status: String = "",
    val totalAmount: Int = 0,
    val transactionType: String = "",
    val type: String = "",
    val updateAt: String = "",
)
