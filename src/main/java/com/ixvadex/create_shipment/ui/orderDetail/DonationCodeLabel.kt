/*
 * Formats a donation as "code | quantity | amount ", and the trailing space is part of the label.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import com.ixvadex.data.model.donation.DonationRequest

internal object DonationCodeLabel : Function1<DonationRequest, CharSequence> {

  override fun invoke(it: DonationRequest) =
    "${it.donation_code} | ${it.qty} | ${it.donation_amount} "

}
