package com.ixvadex.pages.inAppBrowser

import com.ixvadex.data.model.donation.DonationRequest

object DonationRequestSummary3 : (DonationRequest)->CharSequence  {
    override fun invoke(request: DonationRequest): CharSequence {
        // Produces the same pipe-separated text as DonationRequestSummary for any request.
        return "${request.name?.en ?: ""} | ${request.qty} | ${request.donation_amount}"
    }

}
