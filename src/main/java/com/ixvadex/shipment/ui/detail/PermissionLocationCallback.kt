/*
 * Stores a non-null location on the view model, then calls receivePackage whether or not a
 * location arrived.
 */
package com.ixvadex.shipment.ui.detail

import com.ixvadex.data.model.shipment.Location

internal class PermissionLocationCallback (
    val fragment: TransactionDetailFragment
) : (Location?) -> Unit{
    override fun invoke(location: Location?) {
        location?.let {
            fragment.viewModel.currentLocationPosition = it
        }
        fragment.viewModel.receivePackage()
    }

}
