package com.ixvadex.locker.booking

import com.ixvadex.data.model.donation.DonationRequest

class DonationRequestLabelFormatter2 : (DonationRequest) -> CharSequence {
    override fun invoke(it: DonationRequest): CharSequence {
        // A missing name or English name leaves the first field empty.
        return "${it.name?.en ?: ""} | ${it.qty} | ${it.donation_amount}"
    }

}
