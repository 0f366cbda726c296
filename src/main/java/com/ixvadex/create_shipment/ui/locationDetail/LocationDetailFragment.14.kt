package com.ixvadex.create_shipment.ui.locationDetail

import android.view.View
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.OnMapReadyCallback
import com.ixvadex.Analytics
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.databinding.FragmentLocationDetailBinding
import com.ixvadex.create_shipment.ui.deliveryInstruction.SelectedDeliveryInstruction
import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.dialog.cityDistrictVillage.SelectionCityDistrictVillageDialog
import com.ixvadex.extension.filterPhone
import com.ixvadex.extension.navigateSafe
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.visibleAnimate

class LocationDetailFragment : BaseFragment(), OnMapReadyCallback {

    var binding: FragmentLocationDetailBinding? = null

    /**
     * Stays -1 until assigned; only 0 selects the sender branches.
     */
    var routeType: Int = -1

    val currentLocation: Location = Location()

    private var deliveryInstruction: SelectedDeliveryInstruction? = null

    private fun scrollToNote() {
        // If the binding or note view is missing, the scroll falls back to the top.
        binding?.scrollView?.scrollTo(0, binding?.textLocationNote?.bottom ?: 0)
    }

    private fun editAddress(view: View) {
        // Edits go into a copy that becomes the dummy location; currentLocation keeps its old
        // values, and the analytics below report those.
        val location = currentLocation.copy().apply {
            name = binding?.textName?.text.toString()
            // The phone is only replaced when the user typed one
            if (binding?.textPhone?.text.toString().trim().isNotEmpty()) {
                // The number is the filtered phone code followed by the trimmed digits the user
                // typed.
                phone = filterPhone(binding?.phoneCodeText?.text.toString()) + binding?.textPhone?.text.toString().trim()
            }
            note = binding?.textLocationNote?.text.toString()
        }

        viewModel.setDummyLocation(location)
        // Auto-show is turned off before navigating so the search screen does not open the
        // location dialog on its own.
        viewModel.setAutoShowLocationDialog(false)
        findNavController().navigateSafe(
            LocationDetailFragmentDirections.actionLocationDetailFragmentToSearchAddressFragment(
                routeType,
                viewModel.getKeywordPickup() ?: "",
                viewModel.getKeywordDelivery() ?: ""
            )
        )

        HashMap<String, Any?>().apply {
            // An empty service type is reported as SAMEDAY.
            put("Service Type", if (viewModel.shipmentServiceType.isEmpty()) "SAMEDAY" else viewModel.shipmentServiceType)
            put("Shipment Creation Type", viewModel.shipmentType.translateShipmentType())
            put("Login Status", viewModel.isSignIn)
            put("App Version", Analytics.getUserAppVersion())
            // routeType 0 is the sender (pickup) side; every other value, including the initial
            // -1, is reported as delivery.
            if (routeType == 0) {
                put("Full Pickup Address", currentLocation.address ?: "")
                put("Pickup Address Keyword", viewModel.getKeywordPickup() ?: "")
                put("Displayed Pickup Address", currentLocation.displayAddress.ifEmpty { currentLocation.mainText })
                put("Pickup City", currentLocation.regency)
                put("Pickup District", currentLocation.province)
                put("Pickup Subdistrict", currentLocation.district)
                put("Pickup Zipcode", currentLocation.zipCode)
                put("Pickup Latitude", currentLocation.latitude)
                put("Pickup Longitude", currentLocation.longitude)
                put("Full Pickup Address", currentLocation.address)
                Analytics.recordEvent(requireContext(), "Search Sender Address", this)

            } else {
                put("Full Delivery Address", currentLocation.address ?: "")
                put("Delivery Address Keyword", viewModel.getKeywordDelivery() ?: "")
                put("Displayed Delivery Address", currentLocation.displayAddress.ifEmpty { currentLocation.mainText })
                put("Delivery City", currentLocation.regency)
                put("Delivery District", currentLocation.province)
                put("Delivery Subdistrict", currentLocation.district)
                put("Delivery Zipcode", currentLocation.zipCode)
                put("Delivery Latitude", currentLocation.latitude)
                put("Delivery Longitude", currentLocation.longitude)
                Analytics.recordEvent(requireContext(), "Search Receiver Address", this)
            }
        }

        Analytics.recordEvent(requireContext(),"Edit Address Button", hashMapOf("Login Status" to viewModel.isSignIn,
            "Address Page" to if (routeType == 0) "Sender" else "Receiver", "Service Type" to (viewModel.shipmentServiceType ?: "").ifEmpty { "SAMEDAY" },
            "Shipment Creation Type" to viewModel.shipmentType.translateShipmentType()), true, false)
    }

    private fun openLockerSelector(view: View) {
        viewModel.openLockerSelector(routeType, currentLocation)
        Analytics.recordEvent(requireContext(),"Search PaxelBox DropOff Location")
    }

    private fun openCityDistrictVillageDialog(view: View) {
        val dialog = SelectionCityDistrictVillageDialog.newInstance(viewModel.asGuest)
        dialog.setListener(object : SelectionCityDistrictVillageDialog.DialogListener {
            // The selection is written straight into currentLocation, with no copy involved.
            override fun onSelected(regency: String, district: String, village: String) {
                currentLocation.regency = regency
                currentLocation.district = district
                currentLocation.village = village
            }
        })
        // The dialog is shown only while the fragment is attached to an activity; otherwise the
        // request is dropped.
        activity?.let {
            dialog.show(it.supportFragmentManager, "SelectionCityDistrictVillageDialog")
        }
    }

    private fun searchCounterOrAddress(view: View) {
        // Cached counter locations open the list directly; only when there are none is a lookup
        // made. Values from searchLocation win over the location's own fields wherever
        // searchLocation and that field are non-null.
        currentLocation.counterLocations?.let { openCounterListDialog() } ?: getCounterLocation(
            ZipcodeByAddressPayload(
                listOf(
                    IntegrasiaPayload(
                        mainText = currentLocation.searchLocation?.address ?: currentLocation.address,
                        fullAddress = currentLocation.searchLocation?.displayAddress
                            ?: currentLocation.displayAddress,
                        lat = currentLocation.searchLocation?.latitude
                            ?: currentLocation.latitude,
                        lng = currentLocation.searchLocation?.longitude
                            ?: currentLocation.longitude
                    )
                )
            )
        )
    }

    private fun refreshSavedStatusOnLoad() {
        locationViewModel.checkIsSaved(currentLocation)
    }

    private fun refreshSavedStatusOnUpdate() {
        locationViewModel.checkIsSaved(currentLocation)
    }

    private fun setCTAfterAddressSet() {
        val attributes = hashMapOf<String, Any?>()
        attributes["Login Status"] = viewModel.isSignIn
        attributes["Service Type"] = viewModel.shipmentServiceType.ifEmpty { "SAMEDAY" }
        attributes["Shipment Creation Type"] = viewModel.shipmentType.translateShipmentType()
        attributes["Free Text Address"] = currentLocation.address
        // City, district and subdistrict are added only when non-empty, so empty values are left
        // out of the event instead of sent as blanks.
        if (currentLocation.regency.isNotEmpty()){
            attributes["City"] = currentLocation.regency
        }
        if (currentLocation.district.isNotEmpty()){
            attributes["District"] = currentLocation.district
        }
        if (currentLocation.village.isNotEmpty()){
            attributes["Subdisctrict"] = currentLocation.village
        }
        attributes["Address Status"] = "Valid"
        attributes["App Version"] = Analytics.getUserAppVersion()
        if (routeType == 0) Analytics.recordEvent(requireContext(),"Type In Sender Address", attributes)
        else Analytics.recordEvent(requireContext(),"Type In Receiver Address", attributes)
    }

    private fun updateDeliveryInstruction() {
        // Nothing is shown or animated until an instruction has been selected.
        deliveryInstruction?.let {
            // Without user data the language falls back to "id"; any value other than "en" shows
            // the id text.
            val lang = viewModel.userData?.language ?: "id"
            binding?.textDeliveryIntruction?.text = buildString {
                append(if (lang == "en") it.en else it.id)
                append(" : ")
                append(it.note)
            }
            binding?.textDeliveryIntruction?.visibleAnimate(150L)
        }
    }
}
