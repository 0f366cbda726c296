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
)
