/*
 * Handles the favorite action: a saved location gets a delete confirmation dialog whose confirm
 * step deletes the tapped location, while an unsaved one opens the new-contact screen as a new
 * address.
 */
package com.ixvadex.pages.locationSelector.selectLocation

import androidx.navigation.fragment.findNavController
import com.ixvadex.R
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.showPromptDialog

class AddToFavoriteHandler(
	private val location: Location,
	private val fragment: SelectLocationFragment
) : (Location) -> Unit {
	override fun invoke(it: Location) {
		if (location.isSaved) {
			fragment.showPromptDialog(
				fragment.getString(R.string.delete_address_dialog_title),
				fragment.getString(R.string.delete_address_dialog_body),
				fragment.getString(R.string.cancel),
				fragment.getString(R.string.delete),
				oklistener = DeleteAddressCallback(
					fragment,
					it
				)
			)
		} else {
			// LocationItemClickHandler reads isNewAddress to choose its branch, so the flag is set
			// here before the address is stored.
			fragment.viewModel.isNewAddress = true
			fragment.viewModel.updateAddress(it)
			fragment.findNavController().navigate(SelectLocationFragmentDirections.actionSelectLocationFragmentToNewContactFragment())
		}
	}
}
