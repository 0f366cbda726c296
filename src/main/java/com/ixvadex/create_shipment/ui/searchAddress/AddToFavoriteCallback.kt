/*
 * Adds the clicked location to the saved addresses or, if already saved, asks before deleting it.
 * The saved check reads the location given at construction, while the dialog and the new record
 * both use the location passed to invoke. Saving builds a UserSaveAddress from that location and
 * hands it to the fragment's view model.
 */
package com.ixvadex.create_shipment.ui.searchAddress

import com.ixvadex.R
import com.ixvadex.data.model.UserSaveAddress
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.showPromptDialog

internal class AddToFavoriteCallback(
    private val location: Location,
    private val fragment: SearchAddressFragment
) : (Location) -> Unit {
    override fun invoke(addressLocation: Location) {
        if (location.isSaved) {
            // Shows a Cancel/Delete prompt; only the Delete button is wired to
            // DeleteAddressDialogCallback, which receives the clicked location.
            fragment.showPromptDialog(
                fragment.getString(R.string.delete_address_dialog_title),
                fragment.getString(R.string.delete_address_dialog_body),
                fragment.getString(R.string.cancel),
                fragment.getString(R.string.delete),
                null,
                DeleteAddressDialogCallback(fragment, addressLocation),
                false,
                null
            )
        } else {
            // The view model is given the clicked location before saveAddress runs with the record
            // built below.
            fragment.viewModel.updateAddress(addressLocation)
            val savedAddress = UserSaveAddress().apply {
                isHome = false
                isPrimary = false
                // An empty name falls back to displayAddress, and the same choice is repeated for
                // name and address_label, so all three always match.
                label =
                    if (addressLocation.name.isNotEmpty()) addressLocation.name else addressLocation.displayAddress
                name =
                    if (addressLocation.name.isNotEmpty()) addressLocation.name else addressLocation.displayAddress
                // Falls back to the logged-in user's phone, then to an empty string if there is no
                // user or phone.
                phone =
                    if (addressLocation.phone.isNotEmpty()) addressLocation.phone else fragment.viewModel.user?.phone
                        ?: ""
                address = addressLocation.address
                displayedAddress = addressLocation.displayAddress
                district = addressLocation.district
                latitude = addressLocation.latitude
                longitude = addressLocation.longitude
                additionalDetail = ""
                province = addressLocation.province
                regency = addressLocation.regency
                village = addressLocation.village
                zipCode = addressLocation.zipCode
                administrativeAreas = addressLocation.administrativeArea
                address_code = addressLocation.address_code
                address_label =
                    if (addressLocation.name.isNotEmpty()) addressLocation.name else addressLocation.displayAddress
                // New favourites are always stored as non-home, non-primary, category "OTHER",
                // with no additional detail.
                address_category = "OTHER"
                // Empty when userData is null.
                memberCode = fragment.viewModel.userData?.memberCode ?: ""
                recentCode = addressLocation.recentCode
            }
            fragment.viewModel.saveAddress(savedAddress)
        }
    }

}
