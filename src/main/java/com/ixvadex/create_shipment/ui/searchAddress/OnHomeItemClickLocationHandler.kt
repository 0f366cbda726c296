/*
 * Handles the response to a tapped address. The first response in the list fills the region fields
 * of the given Location, and analytics properties are then built from it. Flags on the fragment's
 * view model pick the next step. A new address, or an added home address, goes to the listener as
 * a new contact. Any other location is marked as home and saved. The same Location object is
 * changed in place throughout, so every later step and the view model see the filled values.
 */
package com.ixvadex.create_shipment.ui.searchAddress

import android.content.Context

import com.ixvadex.Analytics
import com.ixvadex.data.model.integrasia.IntegrasiaResponse
import com.ixvadex.data.model.shipment.Location

class OnHomeItemClickLocationHandler(
        private val location: Location,
        private val fragment: SearchAddressFragment
) : (List<IntegrasiaResponse?>) -> Unit {
    override fun invoke(it: List<IntegrasiaResponse?>) {
        // Only the first response is used. An empty list, or a null first element, leaves the
        // location untouched and does nothing else.
        it.firstOrNull()?.let { res ->
            location.apply {
                province = res.provinsi.orEmpty()
                regency = res.kabkot.orEmpty()
                district = res.kecamatan.orEmpty()
                village = res.desa.orEmpty()
                zipCode = res.post_code.orEmpty()
                // administrativeArea takes the same province value as province.
                administrativeArea = res.provinsi.orEmpty()
                phCode = res.ph_code.orEmpty()
                clusterAreaCode = res.cluster_area_code.orEmpty()
            }
            // Service Type falls back to SAMEDAY when the fragment's serviceType is null or empty.
            // A view model type of 0 is reported as the Sender page, and any other value as the
            // Receiver page. The map is mutable so that the branch below can add its address keys.
            val props = hashMapOf(
                    "Login Status" to !fragment.viewModel.asGuest,
                    "App Verion" to Analytics.getUserAppVersion(),
                    "Service Type" to (if (fragment.serviceType.isNullOrEmpty()) "SAMEDAY" else fragment.serviceType),
                    "Address Page" to if (fragment.viewModel.type == 0) "Sender" else "Receiver",
                    "Shipment Creation Type" to fragment.viewModel.shipmentType.orEmpty(),
                    "Displayed Address" to location.displayAddress,
                    "City" to location.regency,
                    "Delivery District" to location.province,
                    "Delivery Subdistrict" to location.district,
                    "Delivery Zipcode" to location.zipCode,
                    "Delivery Latitude" to location.latitude,
                    "Delivery Longitude" to location.longitude
            )

            // Order matters here. A recently searched location is named as such even if isRecent
            // is also true. Only locations that are not recent reach the pickup or delivery search
            // names, and for those the displayed address falls back to mainText when
            // displayAddress is empty.
            val action = when {
                location.recentTypeIsSearch -> {
                    props["Full Address"] = location.address
                    "Select Address From Recently Searched"
                }
                location.isRecent -> {
                    props["Full Address"] = location.address
                    "Select Address From Recently Used"
                }
                fragment.viewModel.type == 0 -> {
                    props["Full Pickup Address"] = location.address
                    props["Displayed Pickup Address"] = location.displayAddress.ifEmpty { location.mainText }
                    "Search Pickup Address"
                }
                else -> {
                    props["Full Delivery Address"] = location.address
                    props["Displayed Delivery Address"] = location.displayAddress.ifEmpty { location.mainText }
                    "Search Delivery Address"
                }
            }
            // The event is sent only when isRecent is true, whichever branch chose the action
            // name.
            if (location.isRecent)
                Analytics.recordEvent(fragment.requireContext(), action, props, true)

            // Editing takes priority: when isEditAddress is set, both new-address branches are
            // skipped and the location is saved below. A new address goes to the view model and
            // then to the listener, if there is one.
            if (fragment.viewModel.isNewAddress && !fragment.viewModel.isEditAddress) {
                fragment.viewModel.updateAddress(location)
                fragment.listener?.onNewContactClicked(location)
            } else if (fragment.viewModel.isAddHomeAddress && !fragment.viewModel.isEditAddress) {
                // For an added home address the name is cleared before the location reaches the
                // view model and the listener.
                location.name = ""
                fragment.viewModel.updateAddress(location)
                fragment.listener?.onNewContactClicked(location)
            } else {
                // Locations found by phone report the contact's details. The key names depend on
                // whether the page is pickup (type 0) or destination. The details key is added
                // only when the note is not empty. The event is skipped if the fragment has no
                // context.
                if (location.searchByPhone) {
                    val map = hashMapOf<String, Any>()

                    if (fragment.viewModel.type == 0) {
                        map["Pickup Address"] = location.address
                        map["Pickup City"] = location.regency
                        if (location.note.isNotEmpty()) {
                            map["Pickup Location Details"] = location.note
                        }
                        map["Sender Name"] = location.name
                        map["Sender Phone"] = location.phone
                    } else {
                        map["Destination Address"] = location.address
                        map["Destination City"] = location.regency
                        if (location.note.isNotEmpty()) {
                            map["Destination Location Details"] = location.note
                        }
                        map["Receiver Name"] = location.name
                        map["Receiver Phone"] = location.phone
                    }
                    fragment.context?.let { context: Context ->
                        Analytics.recordEvent(context.applicationContext, "Mention Member Data", map)
                    }
                }
                // Every location that reaches this branch is flagged as both home and saved before
                // it is stored.
                location.apply {
                    isHome = true
                    isSaved = true
                }

                // The address is updated first and saveLocation is called after it, the same order
                // used in SearchAddressErrorCallback.
                fragment.viewModel.updateAddress(location)
                fragment.viewModel.saveLocation()
            }
        }
    }
}
