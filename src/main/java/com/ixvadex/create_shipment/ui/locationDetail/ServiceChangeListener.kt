/*
 * Reacts to a service picked in ChangeServiceDialog by requesting rates for that service type. It
 * chooses the sender and builds the destination list from currentMultiDestinationLocation, adding
 * the fragment's currentLocation outside route type 0. Each destination becomes a numbered
 * RatesMultiDropReceiver, and entries with a "0" coordinate are dropped. The sender is then
 * checked, and either the multi-drop payload or a single-destination zipcode payload is sent.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import android.app.Dialog
import com.ixvadex.create_shipment.dialog.changeService.ChangeServiceDialog
import com.ixvadex.data.model.settings.MultiServiceMenu
import com.ixvadex.data.model.shipment.request.RatesByZipcodePayload
import com.ixvadex.data.model.shipment.request.RatesMultiDropPayload
import com.ixvadex.data.model.shipment.request.RatesMultiDropReceiver
import com.ixvadex.data.model.shipment.request.RatesMultiDropReceiverPackageDetail
import com.ixvadex.data.model.shipment.request.RatesMultiDropSender

class ServiceChangeListener(
    private val fragment: LocationDetailFragment
) : ChangeServiceDialog.DialogListener {

    /**
     * The dialog is dismissed first, so it closes even when the validation below fails and no rate
     * request is sent.
     */
    override fun onServiceChanged(service: MultiServiceMenu, dialog: Dialog) {
        dialog.dismiss()

        // Update dummy shipment service type
        fragment.viewModel.dummyShipmentServiceType = service.serviceType

        // Pick sender location
        val senderLocation = if (fragment.routeType == 0) {
            fragment.currentLocation
        } else {
            fragment.viewModel.currentPickupLocation
        }

        // toMutableList gives a new list, so adding or replacing entries here leaves
        // currentMultiDestinationLocation unchanged, though its elements are the same location
        // objects.
        val currentDestinationLocations = fragment.viewModel.currentMultiDestinationLocation.toMutableList()

        // Outside route type 0, put the current location into the destination list
        if (fragment.routeType != 0) {
            if (fragment.viewModel.currentSequence < 0) {
                // No specific sequence: append the current location with updated fields
                val newLoc = fragment.currentLocation
                newLoc.packageSize = fragment.viewModel.packageSize
                newLoc.selectedItemTypes = fragment.viewModel.selectedItemTypes?.types ?: listOf()
                newLoc.itemName = fragment.viewModel.itemName
                currentDestinationLocations.add(newLoc)
            } else {
                // Sequence >= 0: replace existing location if sequence in range, else add
                if (currentDestinationLocations.size > fragment.viewModel.currentSequence) {
                    val seq = fragment.viewModel.currentSequence
                    val updatedLoc = fragment.currentLocation
                    updatedLoc.packageSize = fragment.viewModel.packageSize
                    updatedLoc.selectedItemTypes = fragment.viewModel.selectedItemTypes?.types ?: listOf()
                    updatedLoc.itemName = fragment.viewModel.itemName
                    currentDestinationLocations[seq] = updatedLoc
                } else {
                    val newLoc = fragment.currentLocation
                    newLoc.packageSize = fragment.viewModel.packageSize
                    newLoc.selectedItemTypes = fragment.viewModel.selectedItemTypes?.types ?: listOf()
                    newLoc.itemName = fragment.viewModel.itemName
                    currentDestinationLocations.add(newLoc)
                }
            }
        }

        // seq is raised inside map before filtering, so numbers follow list order and dropped
        // entries leave gaps. With three locations where the second has latitude "0", the
        // receivers are numbered 1 and 3, and the third is named "item 3" if its itemName is
        // empty.
        var seq = 0

        // Convert into Multi-drop receivers
        val destinations = currentDestinationLocations.map { loc ->
            seq++

            val productTypes = if (loc.selectedItemTypes.isNotEmpty()) {
                loc.selectedItemTypes.joinToString("|") { it.value }
            } else {
                fragment.viewModel.itemTypeList?.firstOrNull()?.value ?: ""
            }

            val productName = loc.itemName.ifEmpty { "item $seq" }

            val parcelSize = loc.packageSize?.dimension
                ?: fragment.viewModel.parcelSizes?.firstOrNull()?.dimension
                ?: ""

            val packageDetail = RatesMultiDropReceiverPackageDetail(
                productTypes,
                productName,
                parcelSize
            )

            RatesMultiDropReceiver(
                seq,
                loc.latitude,
                loc.longitude,
                loc.zipCode,
                packageDetail
            )
        }.filter { it.latitude != "0" && it.longitude != "0" }

        // Validation: ensure sender & at least one valid destination
        val isValidLocation = if (fragment.routeType == 0) {
            // Only the exact string "0" counts as an unset coordinate; for route type 0 the sender
            // checked is currentLocation, matching senderLocation above.
            destinations.isNotEmpty() &&
                    fragment.currentLocation.longitude != "0" &&
                    fragment.currentLocation.latitude != "0"
        } else {
            fragment.viewModel.currentPickupLocation.longitude != "0" &&
                    fragment.viewModel.currentPickupLocation.latitude != "0" &&
                    destinations.isNotEmpty()
        }

        if (isValidLocation) {
            val ratesMultiDropSender = RatesMultiDropSender(
                senderLocation.latitude,
                senderLocation.longitude,
                senderLocation.zipCode
            )
            val multiDropPayload = RatesMultiDropPayload(
                fragment.viewModel.language,
                ratesMultiDropSender,
                destinations
            )
            // Built even when the multi-drop call is used, and it carries only the sender and the
            // first valid destination.
            val payload = RatesByZipcodePayload(
                ratesMultiDropSender.zipCode ?: "",
                destinations.firstOrNull()?.zipCode ?: "",
                ratesMultiDropSender.longitude ?: "",
                ratesMultiDropSender.latitude ?: "",
                destinations.firstOrNull()?.longitude ?: "",
                destinations.firstOrNull()?.latitude ?: "",
                fragment.viewModel.dummyShipmentServiceType ?: "",
                // Package weight for PAXEL BIG, 6 when unknown
                if (fragment.viewModel.dummyShipmentServiceType == "PAXEL BIG") {
                    fragment.viewModel.packageSize?.weight?.toIntOrNull() ?: 6
                } else 0
            )

            // Only the exact type "INSTANT MULTIDROP" gets the multi-drop request with every
            // destination; any other type, including null, goes to the zipcode request.
            if (fragment.viewModel.dummyShipmentServiceType == "INSTANT MULTIDROP") {
                fragment.viewModel.requestRatesMultiDrop(multiDropPayload, true)
            } else {
                fragment.viewModel.requestRatesByZipcode(payload, true)
            }
        }
    }
}
