/*
 * Adapts the donation adapter's submitList call into a suspending function that takes a donation
 * list.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.create_shipment.ui.orderDetail.OrderDonationAdapter
import com.ixvadex.data.model.donation.Donation

/** Wraps the submit list adapter method. */
private class DonationListSubmitter(private val adapter: OrderDonationAdapter) :
        suspend (List<Donation>) -> Unit {
    override suspend fun invoke(list: List<Donation>) {
        // The list is passed to the adapter exactly as received.
        adapter.submitList(list)
    }
}
