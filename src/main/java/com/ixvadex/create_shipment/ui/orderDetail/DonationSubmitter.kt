/*
 * Adapts the donation adapter's submitList to a suspend callback that takes each new donation
 * list.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import com.ixvadex.data.model.donation.Donation

private class DonationSubmitter(private val adapter: OrderDonationAdapter) :
    suspend (List<Donation>) -> Unit {
    override suspend fun invoke(it: List<Donation>) {
        adapter.submitList(it)
    }
}
