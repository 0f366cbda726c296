/*
 * Completes a saved address with region data from a lookup response, then passes it on as a new
 * contact or saves it. Only the first response is used; an empty list does nothing. The location
 * is changed in place. Unlike the home-address callback, the save path does not set isHome or
 * isSaved to true, keeping whatever values the location arrived with.
 */
package com.ixvadex.create_shipment.ui.searchAddress

import com.ixvadex.Analytics
import com.ixvadex.data.model.integrasia.IntegrasiaResponse
import com.ixvadex.data.model.shipment.Location

internal class SavedAddressResultCallback(
    private val location: Location,
    private val fragment: SearchAddressFragment
) :
    (List<IntegrasiaResponse>) -> Unit {
    override fun invoke(it: List<IntegrasiaResponse>) {
        val firstOrNull = it.firstOrNull()
        // Null response fields become empty strings, and the province fills administrativeArea as
        // well.
        if (firstOrNull != null) {
            location.province = firstOrNull.provinsi ?: ""
            location.regency = firstOrNull.kabkot ?: ""
            location.district = firstOrNull.kecamatan ?: ""
            location.village = firstOrNull.desa ?: ""
            location.zipCode = firstOrNull.post_code ?: ""
            location.administrativeArea = firstOrNull.provinsi ?: ""
            location.phCode = firstOrNull.ph_code ?: ""
            location.clusterAreaCode = firstOrNull.cluster_area_code ?: ""

            // New address is checked before add-home; in edit mode both are skipped and the
            // location goes to the save path.
            if (fragment.viewModel.isNewAddress && !fragment.viewModel.isEditAddress) {
                fragment.viewModel.updateAddress(location)

                fragment.listener?.onNewContactClicked(location)
            } else if (fragment.viewModel.isAddHomeAddress && !fragment.viewModel.isEditAddress) {
                // Name is cleared only for the add-home path.
                location.name = ""
                fragment.viewModel.updateAddress(location)
                fragment.listener?.onNewContactClicked(location)
            } else {
                // Analytics run only for phone-search results: type 0 records pickup and sender
                // keys, any other type destination and receiver keys.
                if(location.searchByPhone) {
                    val data = java.util.HashMap<String, String?>()
                    when (fragment.viewModel.type) {
                        0 -> {
                            data["Pickup Address"] = location.address
                            data["Pickup City"] = location.regency
                            if (location.note.isNotEmpty()) data["Pickup Location Details"] = location.note
                            data["Sender Name"] = location.name
                            data["Sender Phone"] = location.phone
                        }
                        else -> {
                            data["Destination Address"] = location.address
                            data["Destination City"] = location.regency
                            if (location.note.isNotEmpty()) data["Destination Location Details"] = location.note
                            data["Receiver Name"] = location.name
                            data["Receiver Phone"] = location.phone
                        }
                    }


                    val context = fragment.context
                    // A missing context skips only the event; saving still happens.
                    if (context !=null ) {
                        Analytics.recordEvent(context.applicationContext, "Mention Member Data",
                                data)
                    }
                }
                location.isHome = location.isHome
                location.isSaved = location.isSaved
                // updateAddress gets the completed location before saveLocation is called without
                // arguments.
                fragment.viewModel.updateAddress(location)
                fragment.viewModel.saveLocation()
            }
        }
    }
}
