package com.ixvadex.create_shipment.ui.createShipment

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.Analytics
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.ui.deliveryInstruction.SelectedDeliveryInstruction
import com.ixvadex.create_shipment.ui.donation.SelectedDonation
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.request.RatesByZipcodePayload
import com.ixvadex.data.model.shipment.request.RatesMultiDropPayload
import com.ixvadex.data.model.shipment.request.RatesMultiDropReceiver
import com.ixvadex.data.model.shipment.request.RatesMultiDropReceiverPackageDetail
import com.ixvadex.data.model.shipment.request.RatesMultiDropSender
import com.ixvadex.extension.setOnSingleClickListener

class CreateShipmentFragment : BaseFragment() {

    companion object

    /**
     * Assigned only in setupMultiDestination. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var multiDestinationAdapter: MultiDestinationAdapter
        private set

    // Sets up the multi-destination list with its item, package and delete handlers,
    // and the button that adds a new destination.
    private fun setupMultiDestination() {
        multiDestinationAdapter =
            MultiDestinationAdapter.getInstance(viewModel.currentMultiDestinationLocation)
        multiDestinationAdapter.setListener(object : MultiDestinationAdapter.AdapterListener {
            // Copies the clicked destination into the view model's editing state. Empty item-type
            // and donation lists become null rather than empty selections.
            override fun onItemClicked(position: Int, data: Location) {
                viewModel.dummyLocation = Location()
                viewModel.currentDestinationLocation = data
                viewModel.currentSequence = position
                viewModel.itemName = data.itemName
                viewModel.packageSize = data.packageSize
                viewModel.selectedItemTypes = if (data.selectedItemTypes.isNotEmpty()) SelectedItemTypes(data.selectedItemTypes) else null
                viewModel.selectedDonation = if (data.selectedDonation.isNotEmpty()) SelectedDonation(data.selectedDonation) else null
                viewModel.selectedDeliveryInstruction =
                    data.selectedDeliveryInstruction?.let {
                        SelectedDeliveryInstruction(
                            it.type,
                            it.name,
                            it.phone,
                            it.note,
                            it.type_en,
                            it.type_id
                        )
                    }
                viewModel.fragile = data.isFragile
                viewModel.foodSafeGuaranteed = data.isFoodSafeGuaranteed
                viewModel.selectedInsurance = data.selectedInsurance
                viewModel.selectedItemPrice = data.selectedItemPrice
                println("tes2")

                val action =
                    CreateShipmentFragmentDirections.actionCreateShipmentFragmentToLocationDetailFragment(
                        1
                    )
                findNavController().navigate(action)
            }

            override fun onPackageClicked(position: Int, data: Location) {
                viewModel.dummyLocation = Location()
                viewModel.currentDestinationLocation = data
                viewModel.currentSequence = position
                viewModel.itemName = data.itemName
                viewModel.packageSize = data.packageSize
                viewModel.selectedItemTypes = if (data.selectedItemTypes.isNotEmpty()) SelectedItemTypes(data.selectedItemTypes) else null
                viewModel.selectedDonation = if (data.selectedDonation.isNotEmpty()) SelectedDonation(data.selectedDonation) else null
                viewModel.selectedDeliveryInstruction =
                    data.selectedDeliveryInstruction?.let {
                        SelectedDeliveryInstruction(
                            it.type,
                            it.name,
                            it.phone,
                            it.note,
                            it.type_en,
                            it.type_id
                        )
                    }
                viewModel.fragile = data.isFragile
                viewModel.foodSafeGuaranteed = data.isFoodSafeGuaranteed
                viewModel.selectedInsurance = data.selectedInsurance
                viewModel.selectedItemPrice = data.selectedItemPrice
                // Packaging and item-type data are requested before navigating to the package
                // detail screen.
                viewModel.getExtraPackagingData()
                viewModel.getItemTypes()

                findNavController().navigate(CreateShipmentFragmentDirections.actionCreateShipmentFragmentToPackageDetailFragment())
            }

            override fun onDeleteClicked(position: Int, data: Location) {
                val attrsDelete = HashMap<String, String>()
                // The service type is captured before the destination is removed, because the type
                // may be reassigned further down. An empty type is reported as "SAMEDAY".
                attrsDelete["Service Type"] =
                    if (viewModel.useLocker == 0) "LEW@TBOX" else if (viewModel.shipmentServiceType.isEmpty()) "SAMEDAY" else viewModel.shipmentServiceType
                attrsDelete["App Version"] = Analytics.userAppVersion
                Analytics.recordEvent(
                    requireActivity().applicationContext,
                    "Remove Destination Button",
                    attrsDelete
                )
                // position must still be a valid index into the list, or removeAt throws. The
                // adapter and button are refreshed after removal so they reflect the new count.
                viewModel.currentMultiDestinationLocation.removeAt(position)
                multiDestinationAdapter.notifyDataSetChanged(viewModel.currentMultiDestinationLocation)
                handleButtonMultidrop()
                // After a delete, the first remaining destination becomes the one being edited. An
                // empty list falls back to a blank Location.
                val currentLocation =
                    viewModel.currentMultiDestinationLocation.firstOrNull() ?: Location()
                viewModel.currentDestinationLocation = currentLocation
                viewModel.itemName = currentLocation.itemName
                viewModel.packageSize = currentLocation.packageSize
                viewModel.selectedItemTypes =
                    if (currentLocation.selectedItemTypes.isNotEmpty()) SelectedItemTypes(
                        currentLocation.selectedItemTypes
                    ) else null
                viewModel.selectedDonation =
                    if (currentLocation.selectedDonation.isNotEmpty()) SelectedDonation(
                        currentLocation.selectedDonation
                    ) else null
                viewModel.selectedDeliveryInstruction =
                    currentLocation.selectedDeliveryInstruction?.let {
                        SelectedDeliveryInstruction(
                            it.type,
                            it.name,
                            it.phone,
                            it.note,
                            it.type_en,
                            it.type_id
                        )
                    }
                viewModel.fragile = currentLocation.isFragile
                viewModel.foodSafeGuaranteed =
                    currentLocation.isFoodSafeGuaranteed
                viewModel.selectedInsurance =
                    currentLocation.selectedInsurance
                viewModel.selectedItemPrice =
                    currentLocation.selectedItemPrice
                val sender = viewModel.currentPickupLocation
                // Works on a copy of the destination list, so the receivers are built from a
                // snapshot taken after the removal.
                val receivers =
                    viewModel.currentMultiDestinationLocation.toMutableList().mapIndexedNotNull { index, location ->
                        val receiverPackageDetail = RatesMultiDropReceiverPackageDetail(
                            location.selectedItemTypes.joinToString(separator = "|") { it.itemType },
                            location.itemName,
                            location.packageSize?.dimension
                        )
                        // Destinations whose latitude or longitude is "0" are skipped, but the
                        // sequence still comes from the position in the full list. For example, if
                        // the second of three destinations is at "0", the receivers get sequences
                        // 1 and 3.
                        if (location.latitude != "0" && location.longitude != "0") {
                            RatesMultiDropReceiver(
                                index + 1,
                                location.latitude,
                                location.longitude,
                                location.zipCode,
                                receiverPackageDetail
                            )
                        } else {
                            null
                        }
                    }

                // Rates are only requested when at least one destination has coordinates and the
                // pickup latitude and longitude are both non-"0". Otherwise no request is made,
                // though the coverage observable below is still reassigned.
                if (receivers.isNotEmpty() && sender.longitude != "0" && sender.latitude != "0") {
                    val senderMultiDrop = RatesMultiDropSender(
                        sender.latitude,
                        sender.longitude,
                        sender.zipCode,
                    )

                    val ratesMultiDropPayload = RatesMultiDropPayload(
                        viewModel.language,
                        senderMultiDrop,
                        receivers
                    )

                    // The service type depends on how many receivers kept their coordinates, not
                    // on the size of the destination list. Two destinations with one at "0" gives
                    // "INSTANT GOSEND".
                    if (receivers.size > 1) {
                        viewModel.shipmentServiceType = "INSTANT MULTIDROP"
                    } else {
                        viewModel.shipmentServiceType = "INSTANT GOSEND"
                    }

                    // The single-destination payload uses the first receiver that has coordinates.
                    // Null zip codes and coordinates become empty strings.
                    val ratesByZipcodePayload = RatesByZipcodePayload(
                        senderMultiDrop.zipCode ?: "",
                        receivers.firstOrNull()?.zipCode ?: "",
                        senderMultiDrop.longitude ?: "",
                        senderMultiDrop.latitude ?: "",
                        receivers.firstOrNull()?.longitude ?: "",
                        receivers.firstOrNull()?.latitude ?: "",
                        viewModel.shipmentServiceType,
                        if (viewModel.shipmentServiceType == "PAXEL BIG")
                            viewModel.packageSize?.weight?.toInt() ?: 6
                        else 0
                    )

                    // For multidrop with multiService, both payloads go to the coverage request.
                    // Without multiService, only the multidrop rates are requested.
                    if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                        if (viewModel.multiService) {
                            viewModel.requestCoverageByZipcode(
                                ratesByZipcodePayload,
                                ratesMultiDropPayload
                            )
                        } else {
                            viewModel.requestRatesMultiDrop(ratesMultiDropPayload)
                        }
                    } else {
                        if (viewModel.multiService) {
                            viewModel.requestCoverageByZipcode(
                                ratesByZipcodePayload
                            )
                        } else {
                            viewModel.requestRatesByZipcode(
                                ratesByZipcodePayload
                            )
                        }
                    }
                }
                viewModel.observableMultiCoverage.value = viewModel.multiCoverage
            }
        })
        // view!! throws if this runs before the fragment's view is created or after it is
        // destroyed.
        val rvMultiDestination = view!!.findViewById<RecyclerView>(R.id.multiDestinationList)
        rvMultiDestination.adapter = multiDestinationAdapter
        rvMultiDestination.layoutManager =
            LinearLayoutManager(requireContext())

        val buttonAddDestination =
            view!!.findViewById<ConstraintLayout>(R.id.buttonAddDestination)
        // setOnSingleClickListener is used instead of a plain click listener, so the
        // add-destination handler is not registered through setOnClickListener.
        buttonAddDestination.setOnSingleClickListener {
            val attrs = HashMap<String, String>()
            attrs["App Version"] = Analytics.userAppVersion
            Analytics.recordEvent(requireActivity().applicationContext, "Add New Destination", attrs)
            viewModel.dummyLocation = Location()
            viewModel.currentDestinationLocation = Location()
            // New destinations get -1 here instead of a list position. Every editing field is
            // reset so nothing carries over from the last destination opened.
            viewModel.currentSequence = -1
            viewModel.itemName = ""
            viewModel.packageSize = null
            viewModel.selectedItemTypes = null
            viewModel.selectedDonation = null
            viewModel.selectedDeliveryInstruction = null
            viewModel.fragile = false
            viewModel.foodSafeGuaranteed = false
            viewModel.selectedInsurance = 0
            viewModel.selectedItemPrice = 0
            viewModel.addNewDestination = true
            viewModel.firstSelectedLocation = true
            findNavController().navigate(
                CreateShipmentFragmentDirections
                    .actionCreateShipmentFragmentToSearchAddressFragment(1)
            )
        }
    }
}
