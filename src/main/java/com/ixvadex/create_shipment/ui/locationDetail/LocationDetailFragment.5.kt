package com.ixvadex.create_shipment.ui.locationDetail

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.OnMapReadyCallback
import com.ixvadex.Analytics
import com.ixvadex.EventObserver
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.databinding.FragmentLocationDetailBinding
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.decorator.DecoratorRecyclerViewHorizontal
import com.ixvadex.extension.gone
import com.ixvadex.extension.px
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.visible

class LocationDetailFragment : BaseFragment(), OnMapReadyCallback {

    var binding: FragmentLocationDetailBinding? = null
    var routeType: Int = 0
    private val currentLocation : Location = Location()
    private var quickAddressAdapter: QuickAddressAdapter? = null

    private fun setupState() {
        // Only 0 (pickup) and 1 (receiver) are handled. Any other value leaves the views and
        // viewModel.pickup unchanged.
        when (routeType) {
            // sender (pickup) route
            0 -> {
                viewModel.pickup = true
                binding?.textName?.setHint(R.string.sender_name)
                // A guest sender gets an email field and no saved-address list or save button.
                if (viewModel.asGuest) {
                    binding?.quickAddressList?.gone()
                    binding?.textEmail?.visible()
                    binding?.layoutButtonSave?.gone()
                } else {
                    // For a signed-in sender, the saved-address list and save button are shown
                    // only when useLocker is not 0.
                    if (viewModel.useLocker == 0) {
                        binding?.quickAddressList?.gone()
                        binding?.layoutButtonSave?.gone()
                    } else {
                        binding?.quickAddressList?.visible()
                        binding?.layoutButtonSave?.visible()
                    }
                    binding?.textEmail?.gone()
                }
                // useLocker == 0 shows the locker section and hides every map and location
                // control. This applies to guests and signed-in users alike.
                if(viewModel.useLocker == 0) {
                    binding?.layoutLocker?.visible()
                    binding?.layoutLocation?.gone()
                    binding?.imgPin?.gone()
                    binding?.selectMapBtn?.gone()
                    binding?.textLocationNote?.gone()
                } else{
                    binding?.layoutLocker?.gone()
                    binding?.layoutLocation?.visible()
                    binding?.imgPin?.visible()
                    binding?.selectMapBtn?.visible()
                    binding?.textLocationNote?.visible()
                }
                // The detail and payment sections stay hidden on both routes.
                binding?.separatorDetailTop?.gone()
                binding?.separatorDetailBottom?.gone()
                binding?.detailLayout?.gone()
                binding?.totalPaymentLayout?.gone()
            }
            // receiver route
            1 -> {
                viewModel.pickup = false
                // The observer is registered only while isFirstClick is true. It is tied to
                // viewLifecycleOwner, so it stops receiving events once this view is destroyed.
                if( viewModel.isFirstClick) {
                    viewModel.currentLocationEvent.observe(
                        viewLifecycleOwner,
                        EventObserver { it ->
                            viewModel.currentPickupLocation.apply {
                                // The pickup copy takes the signed-in user's name and phone, or
                                // empty strings when there is no userData. The address fields come
                                // from the event.
                                name = viewModel.userData?.fullName() ?: ""
                                phone = viewModel.userData?.phone ?: ""
                                address = it.address
                                displayAddress = it.displayAddress
                                address_code = it.address_code
                                isSaved = it.isSaved
                                recentCode = it.recentCode
                                longitude = it.longitude
                                latitude = it.latitude
                                province = it.province
                                regency = it.regency
                                district = it.district
                                village = it.village
                                zipCode = it.zipCode
                                timeZoneOffset = it.timeZoneOffset
                                administrativeArea = it.administrativeArea
                                phCode = it.phCode
                                searchLocation = it.searchLocation
                                counterLocation = it.counterLocation
                                counterLocations = it.counterLocations
                                clusterAreaCode = it.clusterAreaCode
                            }
                            viewModel.currentLocation.apply {
                                // The recipient copy starts with a blank name and phone, so only
                                // the address data is taken from the current location.
                                name = ""
                                phone = ""
                                // Fields are assigned one by one into the existing objects rather
                                // than replacing them. counterLocations is assigned as a
                                // reference.
                                address = it.address
                                displayAddress = it.displayAddress
                                address_code = it.address_code
                                isSaved = it.isSaved
                                recentCode = it.recentCode
                                longitude = it.longitude
                                latitude = it.latitude
                                province = it.province
                                regency = it.regency
                                district = it.district
                                village = it.village
                                zipCode = it.zipCode
                                timeZoneOffset = it.timeZoneOffset
                                administrativeArea = it.administrativeArea
                                phCode = it.phCode
                                searchLocation = it.searchLocation
                                counterLocation = it.counterLocation
                                counterLocations = it.counterLocations
                                clusterAreaCode = it.clusterAreaCode
                            }
                        })

                }

                binding?.textName?.setHint(R.string.recipient_name)
                binding?.textEmail?.gone()
                // The recipient route never shows email. Guests get no saved-address list or save
                // button.
                if (viewModel.asGuest) {
                    binding?.quickAddressList?.gone()
                    binding?.layoutButtonSave?.gone()
                } else {
                    binding?.quickAddressList?.visible()
                    binding?.layoutButtonSave?.visible()
                }
                // The recipient route always uses the map location, never the locker section.
                binding?.layoutLocker?.gone()
                binding?.layoutLocation?.visible()
                binding?.imgPin?.visible()
                binding?.selectMapBtn?.visible()
                binding?.textLocationNote?.visible()
                binding?.separatorDetailTop?.gone()
                binding?.separatorDetailBottom?.gone()
                binding?.detailLayout?.gone()
                binding?.totalPaymentLayout?.gone()
            }
        }
    }

    private fun setupQuickAddressList() {
        quickAddressAdapter = QuickAddressAdapter().apply {
            layoutVersion = "v2"
        }
        quickAddressAdapter?.addOnItemClickListener { location ->
                Analytics.recordEvent(
                    requireContext(),
                    "Select Pickup Detail Widget",
                    hashMapOf(
                        "Login Status" to viewModel.isSignIn,
                        "Service Type" to viewModel.shipmentServiceType,
                        "Shipment Creation Type" to viewModel.shipmentType.translateShipmentType(),
                        "App Version" to Analytics.getUserAppVersion(),
                        "Full Pickup Address" to location.address,
                        "Pickup Address Keyword" to (viewModel.keywordPickup ?: ""),
                        "Displayed Pickup Address" to location.displayAddress,
                        "Pickup City" to location.regency,
                        "Pickup District" to location.district,
                        "Pickup Subdistrict" to location.village,
                        "Pickup Zipcode" to location.zipCode,
                        "Pickup Latitude" to location.latitude,
                        "Pickup Longitude" to location.longitude,
                        "Sender Name" to location.name,
                        "Sender Phone Number" to location.phone,
                        "Sender Address Label" to location.label,
                        "Sender Address Name" to location.displayAddress,
                        "Sender Primary Address" to location.isHome,
                        "Sender Address Note" to location.address_note
                    ),
                    true,
                    false
                )
            // A fresh LiveData is created for every click. When internal autocomplete is disabled,
            // nothing ever sets it, so updateSearchLocation is not called for that click.
            val obs = MutableLiveData<Location>()
            if(viewModel.enabledInternalAutocompleteAddress){
                getPlaceDetailIADB(
                    placeId  = location.placeId,
                    sessionToken  = location.sessionId,
                    address  = location.address ,
                    latitude  = location.latitude ,
                    longitude  = location.longitude , displayAddress = location.displayAddress,
                    result = { obs.value = it }
                )
            }
            // This runs after place details resolve. The contact data comes from the tapped item,
            // not from the resolved result.
            obs.observe(viewLifecycleOwner){
                // When the item has an empty name, contactName is used instead.
                it.name = location.name.ifEmpty { location.contactName }

                it.phone = location.phone
                it.email = location.email
                viewModel.updateSearchLocation(it)
            }
        }
        val decorator = DecoratorRecyclerViewHorizontal(0.px, 16.px, 16.px,0.px,8.px,8.px)
        binding?.quickAddressList?.apply {
            adapter = quickAddressAdapter
            // The list scrolls horizontally in normal left-to-right order.
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(decorator)
        }
    }
}
