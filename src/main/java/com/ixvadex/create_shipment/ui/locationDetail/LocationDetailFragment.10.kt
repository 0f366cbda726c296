package com.ixvadex.create_shipment.ui.locationDetail

import android.util.Patterns
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.OnMapReadyCallback
import com.ixvadex.Analytics
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.databinding.FragmentLocationDetailBinding
import com.ixvadex.create_shipment.ui.deliveryInstruction.SelectedDeliveryInstruction
import com.ixvadex.data.model.Dropshipper
import com.ixvadex.data.model.locker.LockerDetail
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.filterPhone
import com.ixvadex.extension.gone
import com.ixvadex.extension.translateShipmentType

class LocationDetailFragment : BaseFragment(), OnMapReadyCallback {

    private var binding: FragmentLocationDetailBinding? = null
    /**
     * This is a single instance mutated in place. Its fields feed both routes' events and receive
     * the contact entered at the end.
     */
    private val currentLocation: Location = Location()
    private var deliveryInstruction: SelectedDeliveryInstruction? = null
    private var routeType: Int = 0
    private var currentLocker: LockerDetail? = null

    /**
     * This validates the form for the current route. On success it records analytics, stores the
     * contact and moves on. On failure it hands the field values to setMessage.
     */
    private fun handleButtonAction() {

        // The dropshipper check applies only to the pickup route. When a field is blank,
        // setMessage reports it, but the method does not return, so the pickup fields are still
        // validated below.
        if (viewModel.isDropshipperChecked()) {
            if (routeType==0) {
                val dropshipperName = binding?.fullName?.text.toString().trim()
                val dropshipperPhone = binding?.phoneNumber?.text.toString().trim()
                if (dropshipperName.isNotEmpty() && dropshipperPhone.isNotEmpty())
                    viewModel.setDropshipper(Dropshipper(dropshipperName, dropshipperPhone))
                else viewModel.setMessage(
                    "dropshipper",
                    dropshipperName,
                    dropshipperPhone,
                    "",
                    "",
                    ""
                )
            }
        }

        val contactName = binding?.textName?.text.toString().trim()

        // The phone code is prepended only when a phone number was typed, so an empty number stays
        // "" rather than becoming a bare code. For example, if filterPhone yields "62" and the
        // number is "8123", the result is "628123".
        val contactPhone = if (binding?.textPhone?.text.toString().trim().isNotEmpty()) {
            val phoneCode = binding?.phoneCodeText?.text.toString().filterPhone()
            phoneCode + binding?.textPhone?.text.toString().trim() }
        else {
            ""
        }
        // This is the number without the code. It is used for validation and setMessage, while
        // contactPhone goes to analytics and to currentLocation.phone.
        val contactNumber = binding?.textPhone?.text.toString().trim()
        val locationAddress = binding?.textLocationAddress?.text.toString().trim()
        val contactEmail = binding?.textEmail?.text.toString().trim()

        // Route 0 is handled as pickup and route 1 as destination, matching the setMessage tags.
        // Any other value does nothing.
        when (routeType) {
            0 -> {
                // Guest users must also give a valid contact email
                if (contactName.isNotEmpty() &&
                    contactNumber.isNotEmpty() &&
                    locationAddress.isNotEmpty() &&
                    currentLocation.zipCode.isNotEmpty() &&
                    (!viewModel.getAsGuest() || contactEmail.isNotEmpty()) &&
                    (!viewModel.getAsGuest() || Patterns.EMAIL_ADDRESS.matcher(contactEmail)
                        .matches()) ) {

                    val address = currentLocation.address
                    val region = currentLocation.regency
                    val note = currentLocation.note

                    val data = HashMap<String, Any>()

                    // Locker shipments (useLocker == 0) keep the locker service type
                    val serviceType = if (viewModel.getUseLocker() != 0)
                        viewModel.getShipmentServiceType().ifEmpty { "SAMEDAY"  }
                    else "LEW@TBOX"

                    // params is the same map object as data, so every write here lands in data.
                    // The later recordEvent calls pass data, not params.
                    val params: MutableMap<String, Any> = data
                    params["Service Type"] = serviceType
                    params["Free Text Address"] = currentLocation.address
                    // Optional keys are added only when they hold a value, so they are absent from
                    // the event rather than empty or false.
                    if (currentLocation.regency.isNotEmpty()) {
                        params["City"] = currentLocation.regency
                    }
                    if (currentLocation.district.isNotEmpty()) {
                        params["District"] = currentLocation.district
                    }
                    if (currentLocation.village.isNotEmpty()) {
                        params["Subdisctrict"] = currentLocation.village
                    }
                    if (currentLocation.pointMapClicked) {
                        params["Use this location button"] = currentLocation.pointMapClicked
                    }
                    if (currentLocation.saveChecked) {
                        params["Save address"] = currentLocation.saveChecked
                    }
                    params["Pickup Address"] = address
                    params["Pickup City"] = region
                    params["Pickup Location Detail"] = note
                    params["Sender Name"] = contactName
                    params["Sender Phone Number"] = contactPhone
                    val dropPhone = binding?.fullName?.text.toString().trim()
                    val dropName = binding?.phoneNumber?.text.toString().trim()
                    // These keys are added whenever either field has text, even if the dropshipper
                    // box is unchecked.
                    if (dropPhone.isNotEmpty() || dropName.isNotEmpty()) {
                        params["Dropshipper Name"] = dropPhone
                        params["Dropshipper Phone Number"] = dropName
                    }
                    params["App Version"] = Analytics.getUserAppVersion()

                    // Each locker field is added only when both currentLocker and that field are
                    // non-null.
                    if (viewModel.getUseLocker() == 0) {
                        currentLocker?.searchLocation?.address?.apply {
                            params["Address"] = this
                        }
                        currentLocker?.address?.apply {
                            params["PaxelBox Location"] = this
                        }
                        currentLocker?.id?.apply {
                            params["PaxelBox Code"] = this
                        }
                        currentLocker?.distance?.apply {
                            params["PaxelBox Distance"] = this
                        }
                        currentLocker?.freeLocker?.apply {
                            params["PaxelBox Slots"] = this
                        }
                        Analytics.recordEvent(
                            requireContext(),
                            "PaxelBox DropOff Information On Shipment Creation",
                            data
                        )
                    } else {
                        Analytics.recordEvent(
                            requireContext(),
                            "Sender Information On Shipment Creation",
                            data
                        )

                    }

                    // params2 is built before currentLocation.name and phone are overwritten
                    // below. So "Sender Name" and "Sender Phone Number " carry the location's
                    // previous values, not contactName and contactPhone.
                    val params2 = mapOf(
                        Pair("Login Status", viewModel.isSignIn()),
                        Pair("Service Type", viewModel.getShipmentServiceType().ifEmpty { "SAMEDAY"  }),
                        Pair("Shipment Creation Type", viewModel.getShipmentType().translateShipmentType()),
                        Pair("Full Pickup Address", currentLocation.address),
                        Pair("Displayed Pickup Address", currentLocation.displayAddress),
                        Pair("Pickup City", currentLocation.village),
                        Pair("Pickup District", currentLocation.district),
                        Pair("Pickup Subdistrict", currentLocation.regency),
                        Pair("Pickup Zipcode", currentLocation.zipCode),
                        Pair("Pickup Latitude", currentLocation.latitude),
                        Pair("Pickup Longitude", currentLocation.longitude),
                        Pair("Sender Name", currentLocation.name),
                        Pair("Sender Phone Number ", currentLocation.phone),
                        Pair("Sender Address Label", currentLocation.address_note),
                        Pair("Sender Address Name", currentLocation.displayAddress),
                        Pair("Sender Primary Address", currentLocation.isHome),
                        Pair("Sender Address Note", currentLocation.address_note),
                        Pair("Pickup Address Keyword", viewModel.getKeywordPickup().orEmpty())
                    )
                    // This merge runs after the first recordEvent call. Keys that params2 shares
                    // with params, such as "Service Type", "Pickup City" and "Sender Name", take
                    // the params2 values in "Completed Pickup Detail". That "Service Type" also
                    // drops the locker override.
                    data.putAll(params2)

                    Analytics.recordEvent(
                        requireContext(),
                        "Completed Pickup Detail",
                        data, sendToFirebase = true, sendToMoEngage = false
                    )

                    // The entered contact is copied into currentLocation only after validation has
                    // passed and the events are recorded.
                    currentLocation.apply {
                        name = contactName
                        phone = contactPhone
                        email = contactEmail
                    }

                    binding?.inputMessage?.gone()
                    // Guests are routed from here. Signed-in users go through
                    // isExistInSavedAddress instead.
                    if (viewModel.getAsGuest()) {
                        setContactDetail()
                        // The first click is cleared before navigating, so later passes take the
                        // other branches. A finished pickup leads to the same screen with type
                        // 201, and a finished destination leads to it with type 101. Each time the
                        // dummy location is reset.
                        if (routeType == 0 && viewModel.isFirstClick()) {
                            viewModel.setFirstClick(false)
                            viewModel.setDummyLocation(Location())
                            findNavController().navigate(
                                LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(201)
                            )
                        } else if (routeType == 1 && viewModel.isFirstClick()) {
                            viewModel.setFirstClick(false)
                            viewModel.setDummyLocation(Location())
                            findNavController().navigate(
                                LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(101)
                            )
                        } else if (!viewModel.isFirstPackageDetail() && viewModel.getPackageSize() != null) {
                            if ((routeType == 0 && !viewModel.isDirectToAboutSender()) ||
                                (routeType == 1 && !viewModel.isDirectToAboutRecipient())) {
                                findNavController().popBackStack()
                                viewModel.updateOrderConsultAddress()
                                // The two success flags are set as opposites, so only the edited
                                // side reports success.
                                if (routeType == 0) {
                                    viewModel.setSuccessEditPickUpAddress(true)
                                    viewModel.setSuccessEditDestinationAddress(false)
                                } else if (routeType == 1) {
                                    viewModel.setSuccessEditDestinationAddress(true)
                                    viewModel.setSuccessEditPickUpAddress(false)
                                }
                            }
                        } else {
                            // These data loads and the optional order-consult check run before
                            // opening package detail. That screen gets 401 when this fragment's
                            // arg type is 101 or 201, and 402 otherwise.
                            viewModel.setFirstForceService(false)
                            viewModel.getItemTypeAlvaboard()
                            viewModel.getExtraPackagingData()
                            viewModel.getItemTypes()

                            if (viewModel.isOrderConsultEnabled()) {
                                val request = viewModel.generateOrderConsultRequest()
                                viewModel.checkOrderConsult(request)
                            }

                            findNavController().navigate(
                                LocationDetailFragmentDirections.actionLocationDetailFragmentToPackageDetailFragment(
                                    if (getArgs().type == 101 || getArgs().type == 201) 401
                                    else 402
                                )
                            )
                        }
                    } else {
                        // When the dropshipper box is checked, both fields must be non-empty. The
                        // text is not trimmed here, unlike the check at the top.
                        if (!viewModel.isDropshipperChecked() ||
                            (viewModel.isDropshipperChecked() &&
                                binding?.fullName?.text.toString().isNotEmpty() &&
                                binding?.phoneNumber?.text.toString().isNotEmpty())) {
                            viewModel.isExistInSavedAddress(currentLocation)
                        }
                    }
                } else {
                    viewModel.setMessage(
                        "pickup",
                        contactName,
                        contactNumber,
                        locationAddress,
                        contactEmail,
                        currentLocation.zipCode
                    )
                }
            }

            // The destination route never checks the email, even for guests, and setMessage gets
            // "" for it.
            1 -> {
                if (contactName.isNotEmpty() &&
                    contactNumber.isNotEmpty() &&
                    locationAddress.isNotEmpty() &&
                    currentLocation.zipCode.isNotEmpty()
                ) {

                    val address = currentLocation.address
                    val region = currentLocation.regency
                    val note = currentLocation.note

                    val data = HashMap<String, Any>()
                    val params: MutableMap<String, Any> = data

                    // Locker shipments (useLocker == 0) keep the locker service type
                    val serviceType = if (viewModel.getUseLocker() != 0)
                        viewModel.getShipmentServiceType().ifEmpty { "SAMEDAY" }
                    else "LEW@TBOX"

                    params["Service Type"] = serviceType
                    params["Free Text Address"] = currentLocation.address
                    if (currentLocation.regency.isNotEmpty()) {
                        params["City"] = currentLocation.regency
                    }
                    if (currentLocation.district.isNotEmpty()) {
                        params["District"] = currentLocation.district
                    }
                    if (currentLocation.village.isNotEmpty()) {
                        params["Subdisctrict"] = currentLocation.village
                    }
                    if (currentLocation.pointMapClicked) {
                        params["Use this location button"] =
                            currentLocation.pointMapClicked
                    }
                    if (currentLocation.saveChecked) {
                        params["Save address"] = currentLocation.saveChecked
                    }

                    params["Destination City"] = region
                    params["Destination Address"] = address
                    params["Destination Location Detail"] = note

                    if(deliveryInstruction != null){
                        // The fields are joined in the fixed order value, name, phone, note,
                        // separated by ", ".
                        params["Delivery Instruction"] = "${deliveryInstruction?.value}, ${deliveryInstruction?.name}, ${deliveryInstruction?.phone}, ${deliveryInstruction?.note}"
                    }
                    params["Receiver Name"] = contactName
                    params["Receiver Phone Number"] = contactPhone
                    params["App Version"] = Analytics.getUserAppVersion()

                    params["Shipment Creation Type"] =
                        viewModel.getShipmentType().translateShipmentType()
                    params["Full Delivery Address"] = currentLocation.address
                    // This falls back to getCurrentLocation().mainText when no display address is
                    // set.
                    params["Displayed Delivery Address"] =
                        currentLocation.displayAddress.ifEmpty { getCurrentLocation().mainText }
                    params["Delivery City"] = currentLocation.regency
                    params["Delivery District"] = currentLocation.province
                    params["Delivery Subdistrict"] = currentLocation.district
                    params["Delivery Zipcode"] = currentLocation.zipCode
                    params["Delivery Latitude"] = currentLocation.latitude
                    params["Delivery Longitude"] = currentLocation.longitude
                    params["Delivery Address Note"] =
                        currentLocation.address_note.ifEmpty { note }
                    params["Delivery Address Keyword"] = viewModel.getKeywordDelivery().orEmpty()

                    Analytics.recordEvent(
                        requireContext(),
                        "Receiver Information On Shipment Creation",
                        data
                    )

                    // Only "Login Status" is added for the second event. Every key set above is
                    // sent again.
                    val params2 = mapOf(Pair("Login Status", viewModel.isSignIn()))

                    data.putAll(params2)

                    Analytics.recordEvent(
                        requireContext(),
                        "Completed Delivery Detail",
                        data, sendToFirebase = true, sendToMoEngage = false
                    )

                    currentLocation.apply {
                        name = contactName
                        phone = contactPhone
                        email = contactEmail
                    }

                    if (viewModel.getAsGuest()) {
                        setContactDetail()

                        if (routeType == 0 && viewModel.isFirstClick()) {
                            viewModel.setFirstClick(false)
                            viewModel.setDummyLocation(Location())
                            findNavController().navigate(
                                LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(
                                    201
                                )
                            )
                        } else if (routeType == 1 && viewModel.isFirstClick()) {
                            viewModel.setFirstClick(false)
                            viewModel.setDummyLocation(Location())
                            findNavController().navigate(
                                LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(
                                    101
                                )
                            )
                        } else if (!viewModel.isFirstPackageDetail() && viewModel.getPackageSize() != null) {
                            if ((routeType == 0 && !viewModel.isDirectToAboutSender()) ||
                                (routeType == 1 && !viewModel.isDirectToAboutRecipient())) {
                                findNavController().popBackStack()
                                viewModel.updateOrderConsultAddress()

                                if (routeType == 0) {
                                    viewModel.setSuccessEditPickUpAddress(true)
                                    viewModel.setSuccessEditDestinationAddress(false)
                                } else if (routeType == 1) {
                                    viewModel.setSuccessEditDestinationAddress(true)
                                    viewModel.setSuccessEditPickUpAddress(false)
                                }
                            }
                        } else {
                            viewModel.setFirstForceService(false)
                            viewModel.getItemTypeAlvaboard()
                            viewModel.getExtraPackagingData()
                            viewModel.getItemTypes()

                            if (viewModel.isOrderConsultEnabled()) {
                                val request = viewModel.generateOrderConsultRequest()
                                viewModel.checkOrderConsult(request)
                            }

                            findNavController().navigate(
                                LocationDetailFragmentDirections.actionLocationDetailFragmentToPackageDetailFragment(
                                    if (getArgs().type == 101 || getArgs().type == 201) 401
                                    else 402
                                )
                            )
                        }
                    } else {
                        // The signed-in destination flow has no dropshipper condition and always
                        // calls isExistInSavedAddress.
                        viewModel.isExistInSavedAddress(currentLocation)
                    }
                } else {
                    viewModel.setMessage(
                        "destination",
                        contactName,
                        contactNumber,
                        locationAddress,
                        "",
                        currentLocation.zipCode
                    )
                }
            }
        }
    }

}
