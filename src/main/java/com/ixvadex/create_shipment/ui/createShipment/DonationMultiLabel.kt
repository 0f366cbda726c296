package com.ixvadex.create_shipment.ui.createShipment

import com.ixvadex.data.model.donation.DonationRequest

/**
 * Renders a donation as English name, quantity and amount joined by " | ". A missing name prints
 * as "null".
 */
internal object DonationMultiLabel : Function1<DonationRequest, CharSequence> {
    override fun invoke(donationRequest: DonationRequest): CharSequence {
        return "${donationRequest.name?.en} | ${donationRequest.qty} | ${donationRequest.donation_amount} "
    }
}
