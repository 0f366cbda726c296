/*
 * Wraps the view model as a Donation callback that passes each donation to addDonateAmount.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.data.model.donation.Donation

class DonateAmountAdder(private val viewModel: CreateShipmentViewModel) : (Donation) -> Unit {
    override fun invoke(it: Donation) {
        viewModel.addDonateAmount(it)
    }
}
