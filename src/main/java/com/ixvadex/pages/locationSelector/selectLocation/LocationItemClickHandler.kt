/*
 * Decides what tapping a location does, based on flags in the shared view model. Every branch
 * first stores the tapped location with updateAddress. The branches are tested in order, so the
 * first matching flag combination wins.
 */
package com.ixvadex.pages.locationSelector.selectLocation

import androidx.navigation.fragment.findNavController
import com.ixvadex.data.model.shipment.Location

class LocationItemClickHandler(
	private val fragment: SelectLocationFragment
) : (Location) -> Unit {
	override fun invoke(it: Location) {
		// Adding a new or home address without editing goes on to the new-contact screen.
		if (fragment.viewModel.isNewAddress && !fragment.viewModel.isEditAddress) {
			fragment.viewModel.updateAddress(it)
			fragment.findNavController()
					.navigate(SelectLocationFragmentDirections.actionSelectLocationFragmentToNewContactFragment())
		}
		else if (fragment.viewModel.isAddHomeAddress && !fragment.viewModel.isEditAddress) {
			fragment.viewModel.updateAddress(it)
			fragment.findNavController()
					.navigate(SelectLocationFragmentDirections.actionSelectLocationFragmentToNewContactFragment())
		}
		else if (fragment.viewModel.isNewAddress && fragment.viewModel.isEditAddress) {
			// When editing, it returns to the previous screen instead.
			fragment.viewModel.updateAddress(it)
			fragment.findNavController().popBackStack()
		}
		else if (fragment.viewModel.isAddHomeAddress && fragment.viewModel.isEditAddress) {
			fragment.viewModel.updateAddress(it)
			fragment.findNavController().popBackStack()
		}
		else if (fragment.viewModel.isWithContactDetail && !fragment.viewModel.isNewAddress) {
			// A contact-detail flow that is not adding a new address also returns.
			fragment.viewModel.updateAddress(it)
			fragment.findNavController().popBackStack()
		}
		else {
			// No flag matched, so the location is saved directly and nothing navigates.
			fragment.viewModel.updateAddress(it)
			fragment.viewModel.saveLocation()
		}
	}
}
