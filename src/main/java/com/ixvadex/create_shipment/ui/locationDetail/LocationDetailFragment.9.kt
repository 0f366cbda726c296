package com.ixvadex.create_shipment.ui.locationDetail

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.OnMapReadyCallback
import com.ixvadex.EventObserver
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.databinding.FragmentLocationDetailBinding
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.filterPhone
import com.ixvadex.extension.navigateSafe
import com.ixvadex.extension.translateShipmentType

/**
 * Address detail screen for one leg of a shipment. routeType 0 sets the pickup edit flags, 1 sets
 * the destination ones, and any other value sets neither. Navigation runs both from the
 * saved-address check and from the Done button.
 */
class LocationDetailFragment : BaseFragment(), OnMapReadyCallback {

    companion object {
        private val TAG = LocationDetailFragment::class.java.simpleName
    }

    var binding: FragmentLocationDetailBinding? = null
    /**
     * Stays -1 until a route is assigned; with -1, a pop back sets no success-edit flag.
     */
    var routeType: Int = -1

    private fun handleButtonAction() {
        binding?.buttonBack?.setOnClickListener { activity?.onBackPressed() }
        binding?.pickContact?.setOnClickListener {
            viewModel.requestPermissionContactEvent.value = true
        }
        // Decides where to navigate once it is known whether the address is already saved
        viewModel.isExistInSavedAddressEvent().observe(viewLifecycleOwner, EventObserver {
            // Address not saved yet: contact details are applied and the normal routing runs with
            // no phone comparison.
            if (it.not()) {
            setContactDetail()
            // Recycle shipments skip the address chaining. The first waste-type visit loads the
            // limit and opens waste type 501; later visits just pop back.
            if ("PAXEL RECYCLE" == viewModel.getShipmentServiceType()) {
                if (viewModel.isFirstWasteType()) {
                    viewModel.getPaxelRecyleLimit()
                    findNavController().navigate(
                        LocationDetailFragmentDirections.actionLocationDetailFragmentToWasteType(
                            501
                        )
                    )
                } else {
                    // add for check orderconsult api
                    if (viewModel.isOrderConsultEnabled())
                        // The recycle path passes true here, while the other pop-back paths call
                        // the no-argument form.
                        viewModel.updateOrderConsultAddress(true)
                    findNavController().popBackStack()
                    // Exactly one of the two flags ends up true, so only the leg that was edited
                    // is reported; a routeType other than 0 or 1 leaves both unchanged.
                    if (routeType == 0) {
                        viewModel.setSuccessEditPickUpAddress(true)
                        viewModel.setSuccessEditDestinationAddress(false)
                    } else if (routeType == 1) {
                        viewModel.setSuccessEditDestinationAddress(true)
                        viewModel.setSuccessEditPickUpAddress(false)
                    }
                }
            } else {
                // First-click chaining only runs when the translated shipment type is none of
                // Draft, Frequent or Last Sent. After pickup (0) it moves on to the destination;
                // after destination (1) it moves on to the pickup.
                if (routeType == 0 && viewModel.isFirstClick() && translateShipmentType(viewModel.getShipmentType()) != "Draft" && translateShipmentType(
                        viewModel.getShipmentType()
                    ) != "Frequent" && translateShipmentType(viewModel.getShipmentType()) != "Last Sent"
                ) {
                    // The flag is cleared before navigating, so the next screen finishes with
                    // normal routing instead of chaining again.
                    viewModel.setFirstClick(false)
                    // The next detail screen starts from an empty Location.
                    viewModel.setDummyLocation(Location())
                    // Without a locker (0) the search screen opens first; null keywords are passed
                    // as "". With a locker, the detail screen for 201 opens directly.
                    if (viewModel.getUseLocker() == 0) {
                        viewModel.setFirstSelectedLocation(true)
                        findNavController().navigateSafe(
                            LocationDetailFragmentDirections
                                .actionLocationDetailFragmentToSearchAddressFragment(
                                    201,
                                    viewModel.getKeywordPickup()
                                        ?: "",
                                    viewModel.getKeywordDelivery()
                                        ?: ""
                                )
                        )
                    } else {
                        findNavController().navigate(
                            LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(
                                201
                            )
                        )
                    }
                    // Each event causes at most one navigation; the early return keeps the steps
                    // below from also navigating.
                    return@EventObserver
                } else if (routeType == 1 && viewModel.isFirstClick() && translateShipmentType(
                        viewModel.getShipmentType()
                    ) != "Draft" && translateShipmentType(
                        viewModel.getShipmentType()
                    ) != "Frequent" && translateShipmentType(viewModel.getShipmentType()) != "Last Sent"
                ) {
                    viewModel.setFirstClick(false)
                    viewModel.setDummyLocation(Location())
                    findNavController().navigate(
                        LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(
                            101
                        )
                    )
                    return@EventObserver
                }
                // Service selection comes first while it is still pending and no extra type is
                // set.
                if (viewModel.isFirstSelectedService() && viewModel.getExtraType().isNullOrEmpty()) {
                    findNavController().navigate(LocationDetailFragmentDirections.actionLocationDetailFragmentToSelectServiceFragment())
                    return@EventObserver
                }
                // Package details already exist, so this is an edit: return to the previous screen
                // instead of going forward.
                if (viewModel.isFirstPackageDetail().not() && viewModel.getPackageSize() != null) {
                    // When the flow is marked to go on to About Sender or About Recipient for this
                    // leg, nothing is popped and the screen stays put.
                    if ((routeType == 0 && viewModel.isDirectToAboutSender()
                            .not()) || (routeType == 1 && viewModel.isDirectToAboutRecipient()
                            .not())
                    ) {
                        findNavController().popBackStack()
                        // add for check orderconsult api
                        viewModel.updateOrderConsultAddress()
                        if (routeType == 0) {
                            viewModel.setSuccessEditPickUpAddress(true)
                            viewModel.setSuccessEditDestinationAddress(false)
                        } else if (routeType == 1) {
                            viewModel.setSuccessEditDestinationAddress(true)
                            viewModel.setSuccessEditPickUpAddress(false)
                        }
                    }
                    return@EventObserver
                }
                // Item types, Alvaboard items and extra packaging are requested before navigating,
                // so the loads are under way when package detail opens.
                viewModel.setFirstForceService(false)
                viewModel.getItemTypeAlvaboard()
                viewModel.getExtraPackagingData()
                viewModel.getItemTypes()
                hideKeyboard()
                // add for check orderconsult api
                if (viewModel.isOrderConsultEnabled()) {
                    viewModel.checkOrderConsult(viewModel.generateOrderConsultRequest())
                }
                findNavController().navigate(
                    LocationDetailFragmentDirections.actionLocationDetailFragmentToPackageDetailFragment(
                        if (args.type == 101 || args.type == 201) {
                            401
                        } else {
                            402
                        }
                    )
                )
            }
        } else {
            currentLocation.address
            // The stored phone is compared with the code run through filterPhone plus the trimmed
            // number, e.g. a code and "812..." joined into one string. A null binding gives the
            // text "null" for each part, which counts as a change.
            val phone = currentLocation.phone
            val EnterPhone = filterPhone(binding?.phoneCodeText?.text.toString()) + binding?.textPhone?.text.toString().trim()
            // Phone changed: contact details are applied again and routing runs as usual. The one
            // difference is that a pickup first click always opens detail 201, with no locker
            // check and no search screen.
            if (phone != EnterPhone) {
                setContactDetail()
                if ("PAXEL RECYCLE" == viewModel.getShipmentServiceType()) {
                    if (viewModel.isFirstWasteType()) {
                        viewModel.getPaxelRecyleLimit()
                        findNavController().navigate(
                            LocationDetailFragmentDirections.actionLocationDetailFragmentToWasteType(
                                501
                            )
                        )
                    } else {
                        // add for check orderconsult api
                        if (viewModel.isOrderConsultEnabled())
                            viewModel.updateOrderConsultAddress(true)
                        findNavController().popBackStack()
                        if (routeType == 0) {
                            viewModel.setSuccessEditPickUpAddress(true)
                            viewModel.setSuccessEditDestinationAddress(false)
                        } else if (routeType == 1) {
                            viewModel.setSuccessEditDestinationAddress(true)
                            viewModel.setSuccessEditPickUpAddress(false)
                        }
                    }
                } else {
                    if (routeType == 0 && viewModel.isFirstClick() && translateShipmentType(
                            viewModel.getShipmentType()
                        ) != "Draft" && translateShipmentType(
                            viewModel.getShipmentType()
                        ) != "Frequent" && translateShipmentType(viewModel.getShipmentType()) != "Last Sent"
                    ) {
                        viewModel.setFirstClick(false)
                        viewModel.setDummyLocation(Location())
                        findNavController().navigate(
                            LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(
                                201
                            )
                        )
                        return@EventObserver
                    } else if (routeType == 1 && viewModel.isFirstClick() && translateShipmentType(
                            viewModel.getShipmentType()
                        ) != "Draft" && translateShipmentType(
                            viewModel.getShipmentType()
                        ) != "Frequent" && translateShipmentType(viewModel.getShipmentType()) != "Last Sent"
                    ) {
                        viewModel.setFirstClick(false)
                        viewModel.setDummyLocation(Location())
                        findNavController().navigate(
                            LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(
                                101
                            )
                        )
                        return@EventObserver
                    }
                    if (viewModel.isFirstSelectedService() && viewModel.getExtraType()
                            .isNullOrEmpty()
                    ) {
                        findNavController().navigate(LocationDetailFragmentDirections.actionLocationDetailFragmentToSelectServiceFragment())
                        return@EventObserver
                    }
                    if (viewModel.isFirstPackageDetail().not() && viewModel.getPackageSize() != null) {
                        if ((routeType == 0 && viewModel.isDirectToAboutSender()
                                .not()) || (routeType == 1 && viewModel.isDirectToAboutRecipient()
                                .not())
                        ) {
                            findNavController().popBackStack()
                            // add for check orderconsult api
                            viewModel.updateOrderConsultAddress()
                            if (routeType == 0) {
                                viewModel.setSuccessEditPickUpAddress(true)
                                viewModel.setSuccessEditDestinationAddress(false)
                            } else if (routeType == 1) {
                                viewModel.setSuccessEditDestinationAddress(true)
                                viewModel.setSuccessEditPickUpAddress(false)
                            }
                        }
                        return@EventObserver
                    }
                    viewModel.setFirstForceService(false)
                    viewModel.getItemTypeAlvaboard()
                    viewModel.getExtraPackagingData()
                    viewModel.getItemTypes()
                    // add for check orderconsult api
                    if (viewModel.isOrderConsultEnabled()) {
                        viewModel.checkOrderConsult(viewModel.generateOrderConsultRequest())
                    }
                    findNavController().navigate(
                        LocationDetailFragmentDirections.actionLocationDetailFragmentToPackageDetailFragment(
                            if (args.type == 101 || args.type == 201) {
                                401
                            } else {
                                402
                            }
                        )
                    )
                }
            } else {
                // Phone unchanged: routing is the same as for an address that is not saved.
                setContactDetail()
                if ("PAXEL RECYCLE" == viewModel.getShipmentServiceType()) {
                    if (viewModel.isFirstWasteType()) {
                        viewModel.getPaxelRecyleLimit()
                        findNavController().navigate(
                            LocationDetailFragmentDirections.actionLocationDetailFragmentToWasteType(
                                501
                            )
                        )
                    } else {
                        // add for check orderconsult api
                        if (viewModel.isOrderConsultEnabled())
                            viewModel.updateOrderConsultAddress(true)
                        findNavController().popBackStack()
                        if (routeType == 0) {
                            viewModel.setSuccessEditPickUpAddress(true)
                            viewModel.setSuccessEditDestinationAddress(false)
                        } else if (routeType == 1) {
                            viewModel.setSuccessEditDestinationAddress(true)
                            viewModel.setSuccessEditPickUpAddress(false)
                        }
                    }
                } else {
                    if (routeType == 0 && viewModel.isFirstClick() && translateShipmentType(
                            viewModel.getShipmentType()
                        ) != "Draft" && translateShipmentType(
                            viewModel.getShipmentType()
                        ) != "Frequent" && translateShipmentType(viewModel.getShipmentType()) != "Last Sent"
                    ) {
                        viewModel.setFirstClick(false)
                        viewModel.setDummyLocation(Location())
                        if (viewModel.getUseLocker() == 0) {
                            viewModel.setFirstSelectedLocation(true)
                            findNavController().navigateSafe(
                                LocationDetailFragmentDirections
                                    .actionLocationDetailFragmentToSearchAddressFragment(
                                        201,
                                        viewModel.getKeywordPickup()
                                            ?: "",
                                        viewModel.getKeywordDelivery()
                                            ?: ""
                                    )
                            )
                        } else {
                            findNavController().navigate(
                                LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(
                                    201
                                )
                            )
                        }
                        return@EventObserver
                    } else if (routeType == 1 && viewModel.isFirstClick() && translateShipmentType(
                            viewModel.getShipmentType()
                        ) != "Draft" && translateShipmentType(
                            viewModel.getShipmentType()
                        ) != "Frequent" && translateShipmentType(viewModel.getShipmentType()) != "Last Sent"
                    ) {
                        viewModel.setFirstClick(false)
                        viewModel.setDummyLocation(Location())
                        findNavController().navigate(
                            LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(
                                101
                            )
                        )
                        return@EventObserver
                    }
                    if (viewModel.isFirstSelectedService() && viewModel.getExtraType()
                            .isNullOrEmpty()
                    ) {
                        findNavController().navigate(LocationDetailFragmentDirections.actionLocationDetailFragmentToSelectServiceFragment())
                        return@EventObserver
                    }
                    if (viewModel.isFirstPackageDetail().not() && viewModel.getPackageSize() != null) {
                        if ((routeType == 0 && viewModel.isDirectToAboutSender()
                                .not()) || (routeType == 1 && viewModel.isDirectToAboutRecipient()
                                .not())
                        ) {
                            findNavController().popBackStack()
                            // add for check orderconsult api
                            viewModel.updateOrderConsultAddress()
                            if (routeType == 0) {
                                viewModel.setSuccessEditPickUpAddress(true)
                                viewModel.setSuccessEditDestinationAddress(false)
                            } else if (routeType == 1) {
                                viewModel.setSuccessEditDestinationAddress(true)
                                viewModel.setSuccessEditPickUpAddress(false)
                            }
                        }
                        return@EventObserver
                    }
                    viewModel.setFirstForceService(false)
                    viewModel.getItemTypeAlvaboard()
                    viewModel.getExtraPackagingData()
                    viewModel.getItemTypes()
                    // add for check orderconsult api
                    if (viewModel.isOrderConsultEnabled()) {
                        viewModel.checkOrderConsult(viewModel.generateOrderConsultRequest())
                    }
                    findNavController().navigate(
                        LocationDetailFragmentDirections.actionLocationDetailFragmentToPackageDetailFragment(
                            if (args.type == 101 || args.type == 201) {
                                401
                            } else {
                                402
                            }
                        )
                    )
                }
            }
        }

        })
        binding?.buttonDone?.setOnClickListener {
            Log.d(TAG, "setOnClickListener: dummy address case:- ${viewModel.isDummyAddress}")

            // Location options WH, ST and OF force true. Any other option keeps the fragment's
            // current residentialStatus value.
            val residentialStatus =
                if (currentLocation.loc_opt == "WH") {
                    true
                } else if (currentLocation.loc_opt == "ST") {
                    true
                } else if (currentLocation.loc_opt == "OF") {
                    true
                } else residentialStatus

            // Nothing is written to currentLocation unless the address is valid; otherwise only
            // the post-code toast is shown.
            if (validAddress()) {
                // Phone, map result and map object overwrite the location only when present; a
                // null keeps the earlier value.
                phoneNumber?.let {
                    currentLocation.phone = it
                }
                mapResponse?.let {
                    val resultMap = mapsData(it)
                    currentLocation.resultMapData = resultMap
                }
                mapObject?.let {
                    currentLocation.map_obj = it
                }
                currentLocation.location_notes =
                    binding?.textNote?.text?.trim().toString()
                currentLocation.dest_name =
                    binding?.textName?.text?.trim().toString()
                currentLocation.residentialStatus = residentialStatus
                currentLocation.isLock = isLock
                currentLocation.isThrowDoor = isThrowDoor
                currentLocation.doorAccess = doorAccess
                currentLocation.door = doorValue
                currentLocation.floor = floorValue
                currentLocation.unit = unitValue
                currentLocation.entry = doorTypeValueOther
                currentLocation.entry_room = doorNumberValueOther
                currentLocation.addressLabel =
                    binding?.addressLabel?.text?.trim().toString()
                // With no current LatLng, both accuracy fields get the text "null".
                currentLocation.accuracyLat =
                    viewModel.currentLatlng?.latitude.toString()
                currentLocation.accuracyLng =
                    viewModel.currentLatlng?.longitude.toString()

                // Temporary addresses (is_temp 1) are not saved through updateShipmentAddress. The
                // booking flags are set and dismissal is requested while the progress bar shows.
                if (currentLocation.is_temp == 1) {
                    binding?.progressBar?.visibility = View.VISIBLE
                    viewModel.isBookTemporary = true
                    viewModel.isBookWithNewAddress = true
                    viewModel.dismissEvent.value = true
                } else {
                    // After package details exist, the address is updated in place (pickup when
                    // routeType is 0) and no navigation happens in this handler.
                    if (viewModel.isFirstPackageDetail()
                            .not()
                    ) {
                        viewModel.updateShipmentAddress(currentLocation, routeType == 0)
                        binding?.progressBar?.visibility = View.VISIBLE
                    } else {
                        // First-time flow: the same chaining as the observer, ending in one
                        // navigation per click.
                        if (routeType == 0 && viewModel.isFirstClick() && translateShipmentType(
                                viewModel.getShipmentType()
                            ) != "Draft" && translateShipmentType(
                                viewModel.getShipmentType()
                            ) != "Frequent" && translateShipmentType(viewModel.getShipmentType()) != "Last Sent"
                        ) {
                            viewModel.setFirstClick(false)
                            viewModel.setDummyLocation(Location())
                            if (viewModel.getUseLocker() == 0) {
                                viewModel.setFirstSelectedLocation(true)
                                findNavController().navigateSafe(
                                    LocationDetailFragmentDirections
                                        .actionLocationDetailFragmentToSearchAddressFragment(
                                            201,
                                            viewModel.getKeywordPickup()
                                                ?: "",
                                            viewModel.getKeywordDelivery()
                                                ?: ""
                                        )
                                )
                            } else {
                                findNavController().navigate(
                                    LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(
                                        201
                                    )
                                )
                            }
                            return@setOnClickListener
                        } else if (routeType == 1 && viewModel.isFirstClick() && translateShipmentType(
                                viewModel.getShipmentType()
                            ) != "Draft" && translateShipmentType(
                                viewModel.getShipmentType()
                            ) != "Frequent" && translateShipmentType(viewModel.getShipmentType()) != "Last Sent"
                        ) {
                            viewModel.setFirstClick(false)
                            viewModel.setDummyLocation(Location())
                            findNavController().navigate(
                                LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(
                                    101
                                )
                            )
                            return@setOnClickListener
                        }
                        if (viewModel.isFirstSelectedService() && viewModel.getExtraType()
                                .isNullOrEmpty()
                        ) {
                            findNavController().navigate(LocationDetailFragmentDirections.actionLocationDetailFragmentToSelectServiceFragment())
                            return@setOnClickListener
                        }
                        if (viewModel.isFirstPackageDetail()
                                .not() && viewModel.getPackageSize() != null
                        ) {
                            if ((routeType == 0 && viewModel.isDirectToAboutSender()
                                    .not()) || (routeType == 1 && viewModel.isDirectToAboutRecipient()
                                    .not())
                            ) {
                                findNavController().popBackStack()
                                // add for check orderconsult api
                                viewModel.updateOrderConsultAddress()
                                if (routeType == 0) {
                                    viewModel.setSuccessEditPickUpAddress(true)
                                    viewModel.setSuccessEditDestinationAddress(false)
                                } else if (routeType == 1) {
                                    viewModel.setSuccessEditDestinationAddress(true)
                                    viewModel.setSuccessEditPickUpAddress(false)
                                }
                            }
                            return@setOnClickListener
                        }
                        viewModel.setFirstForceService(false)
                        viewModel.getItemTypeAlvaboard()
                        viewModel.getExtraPackagingData()
                        viewModel.getItemTypes()
                        hideKeyboard()
                        // add for check orderconsult api
                        if (viewModel.isOrderConsultEnabled()) {
                            viewModel.checkOrderConsult(viewModel.generateOrderConsultRequest())
                        }
                        // In this handler, 101 or 201 opens package detail with 402 and any other
                        // type gives 401.
                        findNavController().navigate(
                            LocationDetailFragmentDirections.actionLocationDetailFragmentToPackageDetailFragment(
                                if (args.type == 101 || args.type == 201) {
                                    402
                                } else {
                                    401
                                }
                            )
                        )
                    }
                }

            } else {
                // Shown whenever validAddress() fails, whatever the reason.
                Toast.makeText(requireContext(), resources.getString(R.string.post_code_exception), Toast.LENGTH_SHORT).show()
            }
        }
    }

}
