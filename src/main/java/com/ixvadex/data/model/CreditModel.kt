/*
 * Holds four nullable credit balances, each with an "Rp. " display string and a plain decimal
 * string.
 */
package com.ixvadex.data.model

/**
 * The string vars are set apart from the balances, and nothing here syncs them.
 */
data class CreditModel(
    val balance: Int? = 0,
    val promo_balance: Int? = 0,
    val topup_balance: Int? = 0,
    val seller_balance: Int? = 0,
    var balanceFormatIDR: String = "Rp. 0",
    var promoBalanceFormatIDR: String = "Rp. 0",
    var topupBalanceFormatIDR: String = "Rp. 0",
    var sellerBalanceFormatIDR: String = "Rp. 0",
    var balanceFormatDecimal: String = "0",
    var promoBalanceFormatDecimal: String = "0",
    var topupBalanceFormatDecimal: String = "0",
    var sellerBalanceFormatDecimal: String = "0"
)
