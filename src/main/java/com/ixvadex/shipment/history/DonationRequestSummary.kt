/*
 * Formats a donation request as its English name (or empty), quantity and amount, separated by " |
 * ".
 */
package com.ixvadex.shipment.history

import com.ixvadex.data.model.donation.DonationRequest

object DonationRequestSummary : (DonationRequest) -> CharSequence {
    override fun invoke(it: DonationRequest) = "${it.name?.en ?: ""} | ${it.qty} | ${it.donation_amount}"
}
