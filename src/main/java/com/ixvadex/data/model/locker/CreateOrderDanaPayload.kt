/*
 * Wraps one CreateOrderDana with an optional DonationRequest list, null by default.
 */
package com.ixvadex.data.model.locker

import com.ixvadex.data.model.donation.DonationRequest

data class CreateOrderDanaPayload(
    val order_info: CreateOrderDana,
    val donation_data: List<DonationRequest>? = null
)
