/*
 * Function object that forwards a tapped donation to the shared view model so that its amount is
 * added.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.data.model.donation.Donation

/** Adds donation amount to the ViewModel. */
class DonateAmountAdder(private val viewModel: CreateShipmentViewModel) : (Donation) -> Unit {
    override fun invoke(item: Donation) {
        viewModel.addDonateAmount(item)
    }
}
