/*
 * Formats a donation request as its English name, quantity and amount, separated by pipes, with a
 * blank name when missing.
 */
package com.ixvadex.main.shipment

import com.ixvadex.data.model.donation.DonationRequest

val DonationSummary: (DonationRequest) -> CharSequence = {
    "${it.name?.en ?: ""} | ${it.qty} | ${it.donation_amount}"
}
