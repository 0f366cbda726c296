package com.ixvadex.create_shipment.ui.locationDetail

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.ui.IconGenerator
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.databinding.FragmentLocationDetailBinding
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.request.RatesByZipcodePayload
import com.ixvadex.data.model.shipment.request.RatesMultiDropPayload
import com.ixvadex.data.model.shipment.request.RatesMultiDropReceiver
import com.ixvadex.data.model.shipment.request.RatesMultiDropReceiverPackageDetail
import com.ixvadex.data.model.shipment.request.RatesMultiDropSender
import com.ixvadex.data.model.locker.LockerDetail
import com.ixvadex.extension.addPlus
import com.ixvadex.extension.getCountryCodeFromPhone
import com.ixvadex.extension.gone
import com.ixvadex.extension.removeCountryCodeFromPhone
import com.ixvadex.extension.toTitleCase
import com.ixvadex.extension.truncateHead
import com.ixvadex.extension.truncateTail
import com.ixvadex.extension.visible
import kotlinx.coroutines.launch

/**
 * This fragment shows the details of one shipment endpoint: the pickup side when routeType is 0,
 * the destination side otherwise. It also starts the rate or coverage request once both ends have
 * coordinates.
 */
class LocationDetailFragment : BaseFragment(), OnMapReadyCallback {

    private lateinit var mMap: GoogleMap
    private lateinit var quickAddressAdapter: QuickAddressAdapter
    private var lockerMarker: Marker? = null

    private var binding: FragmentLocationDetailBinding? = null
    private var routeType = 0
    private val currentLocation = Location()
    private var currentLocker: LockerDetail? = null
    private var draggedLocation: Location? = null
    /**
     * This is true once a rate or coverage request has been attempted, so repeated calls to
     * updateLocation do not request again.
     */
    private var isRateCalled = false

    /**
     * This refills every view from currentLocation and can run many times. Calls to binding are
     * skipped once the view is gone.
     */
    private fun updateLocation() {
        if (routeType == 0) {
            if (viewModel.useLocker == 0){
                binding?.titleLocation?.text = getString(R.string.locker_location)
            }else{
                val lang = viewModel.userData?.language ?: "id"

                if (args.type == 102) {
                    val contentItem  = viewModel.contentText?.firstOrNull { it.name == "pickup_details_page_edit_title" }
                    binding?.titleLocation?.text = if (lang == "en") contentItem?.description ?: getString(R.string.edit_pickup_details) else contentItem?.descriptionBahasa ?: getString(R.string.edit_pickup_details)

                    val contentItem2  = viewModel.contentText?.firstOrNull { it.name == "pickup_details_page_edit_button"}
                    val btnDoneText = if (lang == "en") contentItem2?.description ?: getString(R.string.pickup_details_page_edit_button) else contentItem2?.descriptionBahasa ?: getString(R.string.pickup_details_page_edit_button)
                    binding?.buttonDone?.text = btnDoneText

                } else {
                    val contentItem  = viewModel.contentText?.firstOrNull { it.name == "pickup_details_page_title" }
                    binding?.titleLocation?.text = if (lang == "en") contentItem?.description ?: getString(R.string.pickup_details) else contentItem?.descriptionBahasa ?: getString(R.string.pickup_details)
                }
            }
        } else {
            val lang = viewModel.userData?.language ?: "id"

            if (args.type == 202) {
                val contentItem = viewModel.contentText?.firstOrNull { it.name == "delivery_details_page_edit_title" }
                binding?.titleLocation?.text = if (lang == "en") contentItem?.description ?: getString(R.string.edit_destination_details) else contentItem?.descriptionBahasa ?: getString(R.string.edit_destination_details)

                val contentItem2 = viewModel.contentText?.firstOrNull { it.name == "delivery_details_page_edit_button"}
                val btnDoneText = if (lang == "en") contentItem2?.description ?: getString(R.string.delivery_details_page_edit_button) else contentItem2?.descriptionBahasa ?: getString(R.string.delivery_details_page_edit_button)
                binding?.buttonDone?.text = btnDoneText

            } else {
                val contentItem = viewModel.contentText?.firstOrNull {it.name == "delivery_details_page_title"}
                binding?.titleLocation?.text = if (lang == "en") contentItem?.description ?: getString(R.string.destination_details) else contentItem?.descriptionBahasa ?: getString(R.string.destination_details)
            }
        }

        // split always returns at least one element, so the name is the part before the first
        // comma, or the whole displayAddress when it has no comma. An empty displayAddress gives
        // "".
        binding?.textLocationName?.text = currentLocation.displayAddress.split(",").firstOrNull()
        binding?.textLocationAddress?.text = currentLocation.address

        binding?.textLockerName?.text = currentLocation.displayAddress.split(",").firstOrNull()
        binding?.textLockerAddress?.text = currentLocation.address

        if (currentLocation.address.isNotEmpty() && currentLocation.zipCode.isNotEmpty()) {
            // The city label joins regency, district and village, each shortened to 10 characters,
            // with "/". Empty parts are dropped, so a missing district gives "Regency/Village". If
            // all three are empty, the label shows "-".
            val city = mutableListOf(
                truncateTail(currentLocation.regency.toTitleCase(), 10),
                truncateHead(currentLocation.district.toTitleCase(), 10),
                truncateHead(currentLocation.village.toTitleCase(), 10)
            ).filter {
                it.isNotEmpty()
            }.joinToString(
                separator = "/"
            )
            if (city.isNotEmpty()) {
                setCTAfterAddressSet()
                binding?.textLocationCity?.text = city
                // Posting defers the scroll until after layout, so bottom reflects the newly set
                // city text.
                binding?.scrollView?.post {
                    binding?.scrollView?.scrollTo(0, binding?.scrollView?.bottom ?: 0)
                }
            } else {
                binding?.textLocationCity?.text = "-"
            }
        }

        // Counter location
        if (currentLocation.counterLocation != null) {
            binding?.textLocationCounter?.visible()
            binding?.counterHighlight?.visible()
            // This overrides the name and address set from displayAddress above. Keep it after
            // that assignment.
            binding?.textLocationName?.text = currentLocation.counterLocation?.name
            binding?.textLocationAddress?.text = currentLocation.counterLocation?.address
            binding?.textLocationCounter?.text = currentLocation.counterLocation?.name ?: "-"

            //highlight counter
            val content: String? = if (routeType == 0) {
                viewModel.contentText?.firstOrNull { it.name == "footnote_self_drop_off" }?.let {
                    if (viewModel.language == "en") it.description else it.descriptionBahasa
                } ?: getString(R.string.highlight_counter_pickup)
            } else {
                viewModel.contentText?.firstOrNull { it.name == "footnote_selfpickup" }?.let {
                    if (viewModel.language == "en") it.description else it.descriptionBahasa
                } ?: getString(R.string.highlight_counter_delivery)
            }
            binding?.counterHighlight?.text = content
        } else {
            binding?.textLocationCounter?.gone()
            binding?.counterHighlight?.gone()
        }

        //populate quick address
        if (!viewModel.asGuest && viewModel.useLocker != 0) {
            // Quick addresses show only on the pickup side, for a signed-in user not using a
            // locker, once the adapter exists and has items.
            if (::quickAddressAdapter.isInitialized && quickAddressAdapter.items.isNotEmpty() && routeType == 0) binding?.quickAddressList?.visible() else binding?.quickAddressList?.gone()
        } else
            binding?.quickAddressList?.gone()

        binding?.editLocationBtn?.setOnClickListener {
            // pilihLokasi is set to true just above, so the negated argument passed below
            // evaluates to false.
            viewModel.pilihLokasi = true

            val newExactLocationFragment =
                NewExactLocationFragment.newInstance(
                    currentLocation,
                    routeType == 0,
                    !viewModel.pilihLokasi ?: false,
                    false,
                    viewModel.currentDestinationLocation.name != "",
                    false,
                    isReceiverCurrentLocation = viewModel.isReceiverCurrentLocation
                )

            newExactLocationFragment.show(childFragmentManager, newExactLocationFragment.tag)
        }
        viewModel.dummyLocation = currentLocation
        binding?.editLockerBtn?.setOnClickListener {
            val navController = findNavController()
            // This pops back to homeFragment inclusive before opening the locker map, so this
            // screen is no longer on the back stack behind it.
            navController.popBackStack(R.id.homeFragment, true)
            navController.navigate(R.id.action_lockerMap, null)
        }
        binding?.textLocationCity?.setOnClickListener {
            val newExactLocationFragment = NewExactLocationFragment.newInstance(
                currentLocation,
                routeType == 0,
                useLocker = !viewModel.pilihLokasi ?: false
            )
            newExactLocationFragment.setListener(object :
                NewExactLocationFragment.ClickListener {
                override fun onBackClicked(bundle: Bundle?) {
                    //donothing
                }

                override fun onNextClicked(exactDetailBundle: Bundle?) {
                    if (exactDetailBundle == null) return
                    val exactLocation =
                        exactDetailBundle.getParcelable(Constant.EXACT_DETAIL) as Location?

                    if (routeType != 0) {
                        appLevelViewModel.destinationLocation = exactLocation
                        val myPreference = com.ixvadex.app.helper.MyPreference(requireContext())
                        // Stored preference values for note and name win when non-null, and the
                        // stored name is trimmed. Otherwise the values from the picked location
                        // are kept.
                        appLevelViewModel.destinationLocation?.note =
                            myPreference.note ?: appLevelViewModel.destinationLocation?.note
                        appLevelViewModel.destinationLocation?.name =
                            myPreference.destinationName?.trim()
                                ?: appLevelViewModel.destinationLocation?.name
                        appLevelViewModel.destinationLocation?.phone =
                            appLevelViewModel.destinationLocation?.phone ?: ""
                        appLevelViewModel.destinationLocation?.email =
                            appLevelViewModel.destinationLocation?.email ?: ""
                    } else {
                        appLevelViewModel.pickupLocation = exactLocation
                        val myPreference = com.ixvadex.app.helper.MyPreference(requireContext())
                        appLevelViewModel.pickupLocation?.note =
                            myPreference.note ?: appLevelViewModel.pickupLocation?.note
                        appLevelViewModel.pickupLocation?.name =
                            myPreference.shipmentPickupOrigin?.trim()
                                ?: appLevelViewModel.pickupLocation?.name
                        appLevelViewModel.pickupLocation?.phone =
                            appLevelViewModel.pickupLocation?.phone ?: ""
                        appLevelViewModel.pickupLocation?.email =
                            appLevelViewModel.pickupLocation?.email ?: ""
                    }

                    // CLEAR_RECEIVER is set before popping. changeReceiver is reset afterwards, so
                    // the request applies only once.
                    if (viewModel.changeReceiver) {
                        viewModel.destinationDetailsFragmentChange =
                            DestinationDetailsShipment.CLEAR_RECEIVER
                    }
                    findNavController().popBackStack()
                    viewModel.changeReceiver = false
                }
            })
            newExactLocationFragment.show(childFragmentManager, newExactLocationFragment.tag)
        }

        binding?.textLocationCounter?.setOnClickListener {
            // In edit mode the current location is saved on the side matching routeType, and
            // stored app data is cleared, before moving to the counter editor.
            if (args.isEdit) {
                if (routeType == 0) {
                    viewModel.pickupAddress = currentLocation
                } else {
                    viewModel.destinationAddress = currentLocation
                }

                appLevelViewModel.clearStoredData()
                findNavController().navigate(
                    LocationDetailFragmentDirections.actionCounterEditLocation(routeType)
                )
            } else {
                findNavController().navigate(R.id.pickCounterFragment)
            }
        }

        if (currentLocation.address.isNotEmpty() && currentLocation.zipCode.isNotEmpty()) {
            setSearchFinish(true)
        }

        if (currentLocation.note.isNotEmpty()) binding?.textLocationNote?.setText(currentLocation.note)

        if (currentLocation.name.isNotEmpty()) binding?.textName?.setText(currentLocation.name)

        if (currentLocation.phone.isNotEmpty()) {
            // The "+62" code is shown when no country code can be taken from the stored phone.
            val removedPhone = currentLocation.phone.getCountryCodeFromPhone()?.addPlus()
            binding?.phoneCodeText?.text = removedPhone ?: "+62"
            binding?.textPhone?.setText(currentLocation.phone.removeCountryCodeFromPhone())
        }

        if (currentLocation.email.isNotEmpty()) binding?.textEmail?.setText(currentLocation.email)

        if (routeType == 0) {
            if (viewModel.asGuest) {
                binding?.layoutButtonSave?.gone()
            } else if (viewModel.useLocker == 0) {
                binding?.layoutButtonSave?.gone()
            } else {
                binding?.layoutButtonSave?.visible()
            }
        } else {
            if (viewModel.asGuest) binding?.layoutButtonSave?.gone() else binding?.layoutButtonSave?.visible()
        }

        // a counter disables the map; otherwise a locker is pinned, falling back to map selection
        currentLocation.counterLocation?.let {
            binding?.disableMap?.visible()
            binding?.selectMapBtn?.gone()
        } ?: currentLocker?.let { locker ->
            binding?.disableMap?.visible()
            binding?.selectMapBtn?.gone()
            // The previous locker pin is removed first so repeated calls do not stack markers.
            lockerMarker?.remove()
            //add pin locker
            val latLng = LatLng(locker.latitude, locker.longitude)

            val thumbnailGenerator = IconGenerator(context)
            val myCustomView =
                layoutInflater.inflate(R.layout.marker_locker_list, null, false)
            // The pin label is the first space-separated word of the locker name, or the whole
            // name when it has no space.
            myCustomView.findViewById<TextView>(R.id.amu_text).text =
                locker.name.split(" ")[0]
            thumbnailGenerator.setContentView(myCustomView)
            val background =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_empty_pin_locker
                )
            thumbnailGenerator.setBackground(background)
            val icon = thumbnailGenerator.makeIcon()
            // The marker is kept so the next call can remove it.
            addMarkerOnMap(latLng, null, icon, 1, 0)?.let {
                lockerMarker = it
            }
        } ?: run {
            binding?.disableMap?.gone()
            binding?.selectMapBtn?.visible()
        }

        // "0" in latitude or longitude means the point is unset. isRateCalled limits the rate
        // request to the first call that has real coordinates.
        if (!isRateCalled && currentLocation.latitude != "0" && currentLocation.longitude != "0") {

            // The instant services build a multi-receiver payload from every destination. The
            // other services send one sender and one receiver.
            if (viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                val senderLocation =
                    if (routeType == 0) currentLocation else viewModel.currentPickupLocation
                val destinationLocationList =
                    viewModel.currentMultiDestinationLocation.toMutableList()

                // On the destination side the edited stop replaces the entry at currentSequence
                // when that index is in range; otherwise it is appended. apply returns
                // currentLocation itself, so the package size, item types and item name are
                // written onto currentLocation as well as into the list.
                if (routeType != 0) {
                    if ((viewModel.currentSequence >= 0) && destinationLocationList.size > viewModel.currentSequence) {
                        destinationLocationList[viewModel.currentSequence] =
                            currentLocation.apply {
                                packageSize = viewModel.packageSize
                                selectedItemTypes =
                                    viewModel.selectedItemTypes?.types ?: listOf()
                                itemName = viewModel.itemName
                            }
                    } else {
                        destinationLocationList.add(
                            currentLocation.apply {
                                packageSize = viewModel.packageSize
                                selectedItemTypes =
                                    viewModel.selectedItemTypes?.types ?: listOf()
                                itemName = viewModel.itemName
                            }
                        )
                    }
                }

                // Each receiver's sequence is its 1-based position before the filter below drops
                // entries whose latitude or longitude is "0". Sequences can therefore skip
                // numbers: with three destinations and the second unset, the payload carries
                // sequences 1 and 3.
                val destinationDetail: List<RatesMultiDropReceiver> =
                    destinationLocationList.mapIndexed { index, destinationLocation ->
                        val sequence = (index + 1)
                        val pkgDetail = RatesMultiDropReceiverPackageDetail(
                            itemType =
                            if (destinationLocation.selectedItemTypes.isNotEmpty()) {
                                destinationLocation.selectedItemTypes.joinToString(separator = "|") { it2 -> it2.value ?: "" }
                            } else {
                                viewModel.itemTypeList?.firstOrNull()?.value ?: ""
                            },
                            itemName =
                            if (destinationLocation.itemName.isNotEmpty()) {
                                destinationLocation.itemName
                            } else {
                                "item " + sequence
                            },
                            packageSize =
                            destinationLocation.packageSize?.dimension
                                ?: viewModel.parcelSizes?.firstOrNull()?.dimension ?: "",
                        )
                        RatesMultiDropReceiver(
                            sequence,
                            destinationLocation.latitude,
                            destinationLocation.longitude,
                            destinationLocation.zipCode,
                            pkgDetail
                        )
                    }.filter { location ->
                        location.latitude != "0" && location.longitude != "0"
                    }

                // A request needs at least one receiver with coordinates and a sender whose
                // coordinates are set.
                val isUpdatePickupAddress = if (routeType == 0) {
                    destinationDetail.isNotEmpty() &&
                            currentLocation.longitude != "0" && currentLocation.latitude != "0"
                } else {
                    viewModel.currentPickupLocation.longitude != "0" &&
                            viewModel.currentPickupLocation.latitude != "0" &&
                            destinationDetail.isNotEmpty()
                }

                if (isUpdatePickupAddress) {
                    val senderDetail = RatesMultiDropSender(
                        latitude = senderLocation.latitude,
                        longitude = senderLocation.longitude,
                        zipCode = senderLocation.zipCode
                    )

                    val payloadMD = RatesMultiDropPayload(
                        language = viewModel.language,
                        sender = senderDetail,
                        receiver = destinationDetail
                    )


                    // The service type follows the receiver count after filtering: two or more
                    // receivers give "INSTANT MULTIDROP", one gives "INSTANT GOSEND". The result
                    // goes into dummyShipmentServiceType and leaves shipmentServiceType unchanged.
                    if (destinationDetail.size > 1) {
                        viewModel.dummyShipmentServiceType = "INSTANT MULTIDROP"

                    } else {
                        viewModel.dummyShipmentServiceType = "INSTANT GOSEND"

                    }

                    // The zipcode payload takes only the first receiver. dummyShipmentServiceType
                    // is always one of the two instant values here, so it never equals "PAXEL
                    // BIG", and packageWeight is always 0 in this branch.
                    val payloadSZ = RatesByZipcodePayload(
                        senderZipcode = senderDetail.zipCode ?: "",
                        receiverZipcode = destinationDetail.firstOrNull()?.zipCode ?: "",
                        senderLongitude = senderDetail.longitude ?: "",
                        senderLatitude = senderDetail.latitude ?: "",
                        receiverLongitude = destinationDetail.firstOrNull()?.longitude ?: "",
                        receiverLatitude = destinationDetail.firstOrNull()?.latitude ?: "",
                        serviceType = viewModel.dummyShipmentServiceType ?: "",
                        packageWeight = if (viewModel.dummyShipmentServiceType == "PAXEL BIG")  viewModel.packageSize?.weight?.toInt() ?: 6  else 0
                    )
                    if (viewModel.dummyShipmentServiceType == "INSTANT MULTIDROP") {
                        if (viewModel.multiService && destinationDetail.size <= 1) {
                            viewModel.requestCoverageByZipcode(payloadSZ, payloadMD, true)
                        }else{
                            viewModel.requestRatesMultiDrop(payloadMD, true)
                        }
                    } else {
                        if (viewModel.multiService) {
                            viewModel.requestCoverageByZipcode(payloadSZ, null, true)
                        } else {
                            viewModel.requestRatesByZipcode(payloadSZ, true)
                        }
                    }

                }
            } else {
                // On the pickup side the receiver zip falls back to the sender zip when no
                // destination zip is stored yet.
                val senderZipCode = if (routeType == 0) currentLocation.zipCode
                else viewModel.currentPickupLocation.zipCode
                val receiverZipCode =
                    if (routeType == 0) {
                        if (viewModel.currentDestinationLocation.zipCode.isEmpty()) {
                            senderZipCode
                        } else {
                            viewModel.currentDestinationLocation.zipCode
                        }
                    } else {
                        currentLocation.zipCode
                    }
                // Both endpoints must have non-"0" coordinates before a request is sent.
                val isUpdatePickupAddress = if (routeType == 0) {
                    viewModel.currentDestinationLocation.longitude != "0" &&
                            viewModel.currentDestinationLocation.latitude != "0" &&
                            currentLocation.longitude != "0" && currentLocation.latitude != "0"
                } else {
                    viewModel.currentPickupLocation.longitude != "0" &&
                            viewModel.currentPickupLocation.latitude != "0" &&
                            currentLocation.longitude != "0" && currentLocation.latitude != "0"
                }
                if (isUpdatePickupAddress) {
                    val payload = RatesByZipcodePayload(
                        senderZipcode = senderZipCode,
                        receiverZipcode = receiverZipCode,
                        senderLongitude = if (routeType == 0) currentLocation.longitude else viewModel.currentPickupLocation.longitude,
                        senderLatitude = if (routeType == 0) currentLocation.latitude else viewModel.currentPickupLocation.latitude,
                        receiverLongitude = if (routeType == 0) viewModel.currentDestinationLocation.longitude else currentLocation.longitude,
                        receiverLatitude = if (routeType == 0) viewModel.currentDestinationLocation.latitude else currentLocation.latitude,
                        serviceType = viewModel.shipmentServiceType,
                        packageWeight = if (viewModel.shipmentServiceType == "PAXEL BIG")  viewModel.packageSize?.weight?.toInt() ?: 6  else 0
                    )

                    if (viewModel.multiService) {
                        viewModel.requestCoverageByZipcode(payload, null, true)
                    } else {
                        // When multiService is off, "PAXEL RECYCLE" sends no rate request.
                        if (viewModel.shipmentServiceType != "PAXEL RECYCLE") {
                            viewModel.requestRatesByZipcode(payload, true)
                        }
                    }


                }
            }
            // This is set whenever both coordinates are non-"0", even when the endpoint check
            // skipped the request. Later calls of updateLocation on this instance therefore never
            // retry the rate request.
            isRateCalled = true
        }

        // The pickup side always writes every field, empty values included. The destination side
        // writes them only once currentDestinationLocation has a name.
        if (routeType == 0) {
            binding?.textName?.setText(currentLocation.name)
            val myPhoneCode = currentLocation.phone.getCountryCodeFromPhone()?.addPlus()
            binding?.phoneCodeText?.text = myPhoneCode ?: "+62"
            binding?.textPhone?.setText(currentLocation.phone.removeCountryCodeFromPhone())
            binding?.textEmail?.setText(currentLocation.email)
            binding?.textLocationNote?.setText(currentLocation.note)
        } else {
            if (viewModel.currentDestinationLocation.name.isNotEmpty()) {
                binding?.textName?.setText(currentLocation.name)
                if (currentLocation.phone.isNotEmpty()){
                    val myPhoneCode = currentLocation.phone.getCountryCodeFromPhone()?.addPlus()
                    binding?.phoneCodeText?.text = myPhoneCode ?: "+62"
                }

                if (currentLocation.phone.isNotEmpty()) binding?.textPhone?.setText(currentLocation.phone.removeCountryCodeFromPhone())

                if (currentLocation.email.isNotEmpty()) binding?.textEmail?.setText(currentLocation.email)

                binding?.textLocationNote?.setText(currentLocation.note)
            }
            binding?.dropshipperSection?.gone()
        }

        if (routeType == 0) {
            if (viewModel.asGuest) {
                binding?.layoutButtonSave?.gone()
            } else if (viewModel.useLocker == 0) {
                binding?.layoutButtonSave?.gone()
            } else {
                binding?.layoutButtonSave?.visible()
                binding?.layoutButtonSave?.post {
                }
            }
        } else {
            if (viewModel.asGuest) {
                binding?.layoutButtonSave?.gone()
            } else {
                binding?.layoutButtonSave?.visible()
                binding?.layoutButtonSave?.post {
                }
            }
        }

        // mMap is assigned in onMapReady. Until then the camera and pin are left alone, even
        // though the text fields above are already filled.
        if (::mMap.isInitialized) {
            var latlong =
                LatLng(
                    currentLocation.counterLocation?.latitude
                        ?: currentLocation.latitude.toDouble(),
                    currentLocation.counterLocation?.longitude
                        ?: currentLocation.longitude.toDouble()
                )

            if (currentLocation.counterLocation == null) {
                // A latitude of "0" means no point has been chosen. The camera first moves to the
                // stored currentLocationPosition. If location permission is granted, it moves
                // again once a fresh device fix arrives.
                if (currentLocation.latitude == "0") {
                    latlong = LatLng(
                        viewModel.currentLocationPosition.latitude.toDouble(),
                        viewModel.currentLocationPosition.longitude.toDouble()
                    )
                    moveCamera(latlong, false)
                    // draggedLocation keeps the stored position. The later device fix only moves
                    // the camera and does not update draggedLocation.
                    draggedLocation = viewModel.currentLocationPosition
                    if (parentActivity.mLocationPermissionHandler.isGranted()) {
                        lifecycleScope.launch {
                            parentActivity.mLocationHandler?.updateCurrentLocation { location ->
                                latlong = LatLng(
                                    location.latitude.toDouble(),
                                    location.longitude.toDouble()
                                )
                                moveCamera(latlong, false)
                            }
                        }
                    }
                } else {
                    moveCamera(latlong, false)
                    draggedLocation = currentLocation
                }
            } else {
                moveCamera(latlong, false)
                draggedLocation = currentLocation
            }

            // The counter pin takes priority. Otherwise the pin follows the route side.
            if (currentLocation.counterLocation != null) {
                binding?.imgPin?.setImageResource(R.drawable.pin_paxelcounter)
            } else {
                if (routeType == 0) {
                    binding?.imgPin?.setImageResource(R.drawable.ic_location_pickup)
                } else {
                    binding?.imgPin?.setImageResource(R.drawable.ic_location_delivery)
                }
            }
        }
    }

}
