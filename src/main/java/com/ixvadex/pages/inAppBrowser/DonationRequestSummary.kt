/*
 * Renders a donation request as "name | qty | amount", using an empty English name when the name
 * is missing.
 */
package com.ixvadex.pages.inAppBrowser

import com.ixvadex.data.model.donation.DonationRequest

object DonationRequestSummary : (DonationRequest)->CharSequence {
    override fun invoke(request : DonationRequest):CharSequence {
        return "${request.name?.en ?: ""} | ${request.qty} | ${request.donation_amount}"
    }

}
