/*
 * Formats a donation request as its code, quantity and amount joined by pipes, followed by a
 * trailing space.
 */
package com.ixvadex.shipment.ui.detail

import com.ixvadex.data.model.donation.DonationRequest

internal object DonationRequestFormatter : (DonationRequest) -> CharSequence {
    override fun invoke(donation: DonationRequest): CharSequence =
        "${donation.donation_code} | ${donation.qty} | ${donation.donation_amount} "

}
