/*
 * Labels a donation as "English name | quantity | amount "; a missing name prints as the text
 * null.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import com.ixvadex.data.model.donation.DonationRequest

internal object DonationMultiLabel : Function1<DonationRequest, CharSequence> {

  override fun invoke(it: DonationRequest) =
    "${it.name?.en} | ${it.qty} | ${it.donation_amount} "

}
