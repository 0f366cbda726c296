package com.ixvadex.create_shipment.ui.createShipment

import com.ixvadex.data.model.donation.DonationRequest

/**
 * Renders a donation as code, quantity and amount joined by " | ", with a trailing space.
 */
internal object DonationCodeLabel : Function1<DonationRequest, CharSequence> {
    override fun invoke(it: DonationRequest): CharSequence =
        "${it.donation_code} | ${it.qty} | ${it.donation_amount} "
}
