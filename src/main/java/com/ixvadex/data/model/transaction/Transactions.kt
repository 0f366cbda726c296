/*
 * Holds one transaction record as a Kotlin data class. Every property has a default, so an
 * instance can be built with no arguments. The `val` fields are fixed once constructed. The `var`
 * fields (price, draft, dropshipper, emergency label, market shipping, expansion flag) can be
 * changed on the same instance after creation.
 */
package com.ixvadex.data.model.transaction

import com.ixvadex.data.model.Dropshipper
import com.ixvadex.data.model.market.MarketOrderShipping
import com.ixvadex.data.model.shipment.LabelEmergency

/**
 * The generated `equals` and `hashCode` cover every constructor property, including the `var`
 * ones, so changing a field such as `isExpanded` changes equality and the hash code. Several
 * nullable fields default to an empty string or 0 rather than null, so callers should check for
 * both values.
 */
data class Transactions(

    val id: String = "",
    val customerStoreNumber: String = "",
    val shopOrderId: String = "",
    val status: String = "",
    val type: String = "",
    val serviceType: String = "",
    val costType: String = "",
    val name: String = "",
    val address: String? = "",
    val createdAt: String = "",
    val paymentStatus: String? = "",
    val transactionCode: String = "",
    val senderName: String? = "",
    val senderAddress: String? = "",
    val receiverName: String? = "",
    val receiverAddress: String? = "",
    val isDummy: Boolean = false,
    var draft: String? = null,
    var price: Int? = 0,
    var billType: String? = null,
    var isDropshipper: Boolean = false,
    var dropshipper: Dropshipper? = null,
    var selectedPlan: String? = "",
    var isEmergency: Boolean? = false,
    var labelEmergency: LabelEmergency? = null,
    var isClearByUser: Boolean = false,
    var marketShipping: List<MarketOrderShipping>? = null,
    var isExpanded: Boolean? = false
)
