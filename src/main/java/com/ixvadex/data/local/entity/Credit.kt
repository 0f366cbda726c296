/*
 * Room entity storing credit balances in the credit_info table, with each balance kept both as an
 * integer and as preformatted currency and decimal text.
 */
package com.ixvadex.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id defaults to 1, so every Credit built without an id shares that primary key; the text
 * fields start as zero strings and are mutable so they can be set later.
 */
@Entity(tableName = "credit_info")
data class Credit(
        val balance: Int,
        val promoBalance: Int? = 0,
        val topUpBalance: Int? = 0,
        val sellerBalance: Int? = 0,
        var balanceFormatIDR: String = "Rp. 0",
        var promoBalanceFormatIDR: String = "Rp. 0",
        var topupBalanceFormatIDR: String = "Rp. 0",
        var sellerBalanceFormatIDR: String = "Rp. 0",
        var balanceFormatDecimal: String = "0",
        var promoBalanceFormatDecimal :String = "0",
        var topupBalanceFormatDecimal :String = "0",
        var sellerBalanceFormatDecimal :String = "0",
        @PrimaryKey
        val id:Long = 1
)
