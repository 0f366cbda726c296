package com.ixvadex.data.model.promo

/**
 * discount_price and max_discount are nullable, so null stays distinct from zero, unlike the
 * zero-defaulted fields.
 */
data class PromoData(
    val campaign_id: Int = 0,
    val discount_percentage: Int = 0,
    val discount_price: Int? = null,
    val free_paxel_credit_amount: String? = null,
    val free_shipment: Boolean = false,
    val gifts_or_gift_coupon: String = "",
    val max_discount: Int? = null,
    val promo_id: Int = 0,
    val session_id: String? = null
) {
    // The promo's code, its expiry in epoch milliseconds (0 when none) and its degradable amount.
    var code: String? = null
    var expired_at: Long = 0L
    var degradable: Boolean = false
    var available_degraded_amount: Int = 0

    fun hasExpired(): Boolean = expired_at != 0L && expired_at < System.currentTimeMillis()
}
