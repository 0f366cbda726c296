/*
 * Formats a donation request as code, quantity and amount separated by " | ", with a trailing
 * space.
 */
package com.ixvadex.shipment.ui.detail

import com.ixvadex.data.model.donation.DonationRequest

internal object DonationRequestText : (DonationRequest) -> CharSequence {
    override fun invoke(donation: DonationRequest): CharSequence =
        "${donation.donation_code} | ${donation.qty} | ${donation.donation_amount} "
}
