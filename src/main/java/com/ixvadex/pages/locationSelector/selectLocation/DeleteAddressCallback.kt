/*
 * Confirm handler for the delete-address dialog: it selects the location in the view model,
 * deletes it, then closes the dialog.
 */
package com.ixvadex.pages.locationSelector.selectLocation

import android.app.Dialog
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.dialog.DialogCallback

class DeleteAddressCallback(
	private val fragment: SelectLocationFragment,
	private val locationDetail: Location
) : DialogCallback.AlertCallback {
	override fun onButtonClicked(dialog: Dialog) {
		// deleteAddress takes no argument, so the location has to be stored first.
		fragment.viewModel.updateAddress(locationDetail)
		fragment.viewModel.deleteAddress()
		dialog.dismiss()
	}
}
