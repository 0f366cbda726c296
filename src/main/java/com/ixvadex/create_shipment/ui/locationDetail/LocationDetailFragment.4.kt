package com.ixvadex.create_shipment.ui.locationDetail

import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.R as app
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.WorkaroundMapFragment
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.databinding.FragmentLocationDetailBinding
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.dialog.ToastDialog
import com.ixvadex.extension.expand
import com.ixvadex.extension.px
import com.ixvadex.extension.translateShipmentType

class LocationDetailFragment : BaseFragment(), OnMapReadyCallback {
    var routeType: Int = 0 //0 = pick up. 1 = drop off
    var binding: FragmentLocationDetailBinding? = null
    private val currentLocation: Location = Location()

    // Records the saved address and shows the "address saved" indicator.
    private fun onQuickAddressSaved(saved: Boolean?) {
        val data = HashMap<String, Any?>()
        data["Address"] = locationViewModel.currentLocationHandled.address
        data["City"] = locationViewModel.currentLocationHandled.regency
        data["Detail Lokasi"] = locationViewModel.currentLocationHandled.note
        // isHome alone decides which of the two event names is recorded; the payload is the same.
        if (locationViewModel.currentLocationHandled.isHome) {
            Analytics.recordEvent(requireContext(), "Saved Home Address", data)
        } else {
            Analytics.recordEvent(requireContext(), "Saved New Address", data)
        }
        // A missing language falls back to "id". Any value other than "en" picks the Bahasa text,
        // and a missing content entry gives an empty toast.
        val language = viewModel.userData?.language ?: "id"
        val text = viewModel.contentText?.find { it.name == "quick_saved_address_indicator" }
        ToastDialog.makeText(
            childFragmentManager,
            if (language == "en") text?.description ?: "" else text?.descriptionBahasa ?: "",
            0
        )
        // Copy the saved state and address code from the handled location before updateLocation,
        // so the shown location matches the save result.
        currentLocation.isSaved = locationViewModel.currentLocationHandled.isSaved
        currentLocation.address_code = locationViewModel.currentLocationHandled.address_code
        updateLocation()
    }

    // Shows the "address removed" indicator and syncs the saved state.
    private fun onQuickAddressRemoved(removed: Boolean?) {
        val language = viewModel.userData?.language ?: "id"
        val text = viewModel.contentText?.find { it.name == "quick_removed_address_indicator" }
        ToastDialog.makeText(
            childFragmentManager,
            if (language == "en") text?.description ?: "" else text?.descriptionBahasa ?: "",
            0
        )
        // Same sync as after a save, so a removed address shows as unsaved.
        currentLocation.isSaved = locationViewModel.currentLocationHandled.isSaved
        currentLocation.address_code = locationViewModel.currentLocationHandled.address_code
        updateLocation()
    }

    private fun observerOnError(it: AppError) {
        // Empty-field validation errors show a fixed localized message. Network, server, other and
        // unknown types all go to handleError.
        when (it.type) {
            ErrorType.PICKUP_NAME_EMPTY -> {
                showError(getString(app.string.please_input_pickup_name))
            }
            ErrorType.PICKUP_PHONE_EMPTY -> {
                showError(getString(app.string.please_input_pickup_phone))
            }
            ErrorType.PICKUP_DETAIL_EMPTY -> {
                showError(getString(app.string.please_complete_pickup_detail))
            }

            ErrorType.PICKUP_EMAIL_EMPTY -> {
                showError(getString(app.string.please_input_pickup_email))
            }
            ErrorType.DESTINATION_ADDRESS_EMPTY -> {
                showError(getString(app.string.please_input_receiver_address))
            }
            ErrorType.DESTINATION_NAME_EMPTY -> {
                showError(getString(app.string.please_input_destination_name))
            }
            ErrorType.DESTINATION_PHONE_EMPTY -> {
                showError(getString(app.string.please_input_destination_phone))
            }
            ErrorType.DESTINATION_DETAIL_EMPTY -> {
                showError(getString(app.string.please_complete_destination_detail))
            }
            ErrorType.DROPSHIPPER_NAME_EMPTY -> {
                showError(getString(app.string.please_input_dropshipper_name))
            }
            ErrorType.DROPSHIPPER_PHONE_EMPTY -> {
                showError(getString(app.string.please_input_dropshipper_phone))
            }
            ErrorType.DROPSHIPPER_DETAIL_EMPTY -> {
                showError(getString(app.string.please_complete_dropshipper_detail))
            }
            ErrorType.PACKAGE_DETAIL_EMPTY -> {
                showError(getString(app.string.please_complete_package_detail))
            }
            ErrorType.INTERNET_ERROR -> {
                handleError(it)
            }
            ErrorType.SERVER_ERROR -> {
                handleError(it)
            }
            ErrorType.OTHER -> {
                handleError(it)
            }
            else -> {
                handleError(it)
            }
        }
    }

    private fun netCoreNudgeEvents() {
        val data = HashMap<String, Any?>()
        // Stays "Page View" when routeType is neither 0 nor 1, so the second recording below then
        // repeats that name with data2.
        var event = "Page View"
        data["App Version"] = Analytics.getUserAppVersion()
        when (routeType) {
            0 -> {
                // A service type not listed here leaves "Page Title" unset, and the event is still
                // recorded.
                when (viewModel.shipmentServiceType) {
                    "REGULAR" -> data["Page Title"] = "About Sender Page (Regular)"
                    "PAXEL BIG" -> data["Page Title"] = "About Sender Page (PaxelBig)"
                    "PAXEL AMPLOP" -> data["Page Title"] = "About Sender Page (Amplop)"
                    "PAXEL RECYCLE" -> data["Page Title"] =
                        "About Sender Page (PaxelRecycle)"
                    "INSTANT GOSEND" -> data["Page Title"] = "About Sender Page (Instant)"
                    "LEW@TBOX" -> data["Page Title"] = "About Sender Page (LewatBox)"
                    "INSTANT MULTIDROP" -> data["Page Title"] =
                        "About Sender Page (Multidrop)"
                    "SAMEDAY" -> data["Page Title"] = "About Sender Page (Sameday)"
                    "NEXTDAY" -> data["Page Title"] = "About Sender Page (Nextday)"
                }
                event = "Pickup Detail Page"
            }
            1 -> {
                // This list has no "PAXEL RECYCLE" entry, so that service gets no receiver page
                // title.
                when (viewModel.shipmentServiceType) {
                    "REGULAR" -> data["Page Title"] = "About Receiver Page (Regular)"
                    "PAXEL BIG" -> data["Page Title"] = "About Receiver Page (PaxelBig)"
                    "PAXEL AMPLOP" -> data["Page Title"] = "About Receiver Page (Amplop)"
                    "INSTANT GOSEND" -> data["Page Title"] = "About Receiver Page (Instant)"
                    "LEW@TBOX" -> data["Page Title"] = "About Receiver Page (LewatBox)"
                    "INSTANT MULTIDROP" -> data["Page Title"] =
                        "About Receiver Page (Multidrop)"
                    "SAMEDAY" -> data["Page Title"] = "About Receiver Page (Sameday)"
                    "NEXTDAY" -> data["Page Title"] = "About Receiver Page (Nextday)"
                }
                event = "Delivery Detail Page"
            }
        }

        // The generic "Page View" event always carries data, with its page title. The
        // route-specific name chosen above is sent separately below, with data2.
        Analytics.recordEvent(
            requireContext(), "Page View", data
        )
        // An empty service type is reported as "SAMEDAY"; routeType 0 counts as sender, and any
        // other value as receiver.
        val data2 = hashMapOf<String,Any?>(
            "Login Status" to viewModel.isSignIn,
            "Address Page" to if (routeType == 0) "Sender" else "Receiver",
            "Service Type" to viewModel.shipmentServiceType.ifEmpty { "SAMEDAY" },
            "Shipment Creation Type" to viewModel.shipmentType.translateShipmentType()
        )

        Analytics.recordEvent(requireContext(), event, data2, true, false)

    }
    private fun setupMapView() {
        // The cast throws if R.id.map is absent or is not a WorkaroundMapFragment.
        // getMapAsync(this) sends the map to this fragment's onMapReady.
        val smf =
            childFragmentManager.findFragmentById(R.id.map) as WorkaroundMapFragment
        smf.getMapAsync(this)
    }

    private fun setupScrollView() {
        // Does nothing while binding is null.
        binding?.scrollView?.run {
            val bsScrollView = BottomSheetBehavior.from(this)
            // Peek height is the collapsed height of the sheet; it is set before the sheet is
            // expanded.
            bsScrollView.peekHeight = 300.px
            bsScrollView.expand()
        }
    }
}
