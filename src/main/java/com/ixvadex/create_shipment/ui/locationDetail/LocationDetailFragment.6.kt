package com.ixvadex.create_shipment.ui.locationDetail

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.PlacesClient
import com.ixvadex.ConfigKeys
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.create_shipment.CreateShipmentActivity
import com.ixvadex.create_shipment.databinding.FragmentLocationDetailBinding
import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.settings.selectedString
import com.ixvadex.extension.filterPhone
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.visibleAnimate
import com.ixvadex.handler.LocationPermissionHandler
import kotlinx.coroutines.launch

class LocationDetailFragment : BaseFragment(), OnMapReadyCallback {
    private var mAutocompleteSessionToken: AutocompleteSessionToken? = null
    private var mPlaceClient: PlacesClient? = null
    lateinit var parentActivity: CreateShipmentActivity
    private var binding: FragmentLocationDetailBinding? = null
    private var mediumFont: Typeface? = null
    private var routeType: Int = 0
    var isRateCalled = false

    @SuppressLint("MissingPermission", "SetTextI18n")
    private fun setupPickupCurrentLocation() {
        try {
            // Runs only for route type 0 with no counter location, when neither the current nor
            // the pickup location has been set (latitude still "0") and useLocker is non-zero.
            if (routeType == 0 && currentLocation.counterLocation == null && currentLocation.latitude == "0" && viewModel.currentPickupLocation.latitude == "0" && viewModel.useLocker != 0) {
                // With location permission, the device location is used; otherwise the primary
                // saved address is the fallback.
                if (parentActivity.mLocationPermissionHandler.isGranted()) {
                    lifecycleScope.launch {
                        parentActivity.mLocationHandler
                            ?.updateCurrentLocation { location ->
                                launch { viewModel.updateSearchLocation(location) }
                            }
                    }
                } else {
                    locationViewModel.getPrimaryAddress()
                        ?.toLocation()
                        ?.let { item ->
                            val payload31 = ZipcodeByAddressPayload(listOf(IntegrasiaPayload(item.address,item.displayAddress,item.latitude,item.longitude)))
                            // The location is applied even when the zipcode lookup fails.
                            // isRateCalled ends false on success and true on error, and only a
                            // successful result is marked as a map-clicked point.
                            viewModel.getZipcodeByAddress(payload31,item) { newLocation, error ->
                                newLocation.name = viewModel.userData?.fullName() ?: ""
                                newLocation.phone =
                                    viewModel.userData?.phone ?: ""
                                if (error == null) {
                                    isRateCalled = false
                                    newLocation.pointMapClicked = true
                                    viewModel.updateSearchLocation(newLocation)
                                } else {
                                    isRateCalled = true
                                    viewModel.updateSearchLocation(newLocation)
                                    handleError(error)
                                }
                            }
                        }
                }
            }
        } catch (exc: Exception) {
            exc.printStackTrace()
            // A lateinit access before initialization throws with "initialized" in its message.
            // The handler is created here and the setup is retried; any other exception is only
            // printed.
            if (exc.message?.contains("initialized") == true) {
                parentActivity.mLocationPermissionHandler = LocationPermissionHandler(requireActivity())
                setupPickupCurrentLocation()
            }
        }
    }

    private fun setupAutocompleteLocation() {
        // Places must be initialized before createClient is called.
        Places.initialize(requireContext().applicationContext, ConfigKeys.googleMapKey())

        // Create a new Places client instance.
        mAutocompleteSessionToken = AutocompleteSessionToken.newInstance()
        mPlaceClient = Places.createClient(requireContext())
    }

    private fun setupDropshipperAction() {
        binding?.dropshipperBtn?.setOnClickListener {
            // The checkbox has not been toggled yet, so the new state is the inverse of its
            // current value.
            viewModel.isDropshipperChecked = !(binding?.dropshipperCheckbox?.isChecked ?: false)
            updateDropshipperLayout(!(binding?.dropshipperCheckbox?.isChecked ?: false))
        }
        // Restores the saved dropshipper state when the view is rebuilt.
        updateDropshipperLayout(viewModel.isDropshipperChecked)
    }
    @SuppressLint("WrongConstant")
    private fun setupPackageDetailAction() {
        binding?.buttonPackageDetail?.setOnSingleClickListener {
            // Moving on needs a non-blank address and a known zip code; otherwise setMessage
            // reports the missing fields.
            if (binding?.textLocationAddress?.text.toString().trim()
                    .isNotEmpty() && currentLocation.zipCode.isNotEmpty()
            ) {
                // Edits go into a copy, so currentLocation keeps its own values.
                viewModel.dummyLocation = currentLocation.copy().apply {
                    name = binding?.textName?.text.toString()
                    // A blank phone field keeps the copied phone. Otherwise the filtered country
                    // code is prefixed, e.g. "62" + "812…".
                    if (binding?.textPhone?.text.toString().trim().isNotEmpty()) {
                        phone = "${filterPhone(binding?.phoneCodeText?.text.toString())}" +
                                binding?.textPhone?.text.toString().trim()
                    }
                    note = binding?.textLocationNote?.text.toString()
                }
                // The rate must be recalculated after the package details change.
                viewModel.rateValid = false
                isRateCalled = false
                viewModel.getExtraPackagingData()
                viewModel.getItemTypes()
                updatePreviousItemLayout(false)
                if (viewModel.isOrderConsultEnabled) {
                    viewModel.checkOrderConsult(viewModel.generateOrderConsultRequest())
                }
                findNavController().navigate(LocationDetailFragmentDirections.actionLocationDetailFragmentToPackageDetailFragment())
            } else {
                viewModel.setMessage("destination", "name", "textPhoneString", binding?.textLocationAddress?.text.toString().trim(), "", currentLocation.zipCode)
            }
        }
    }

    @SuppressLint("WrongConstant")
    private fun updatePackageDetail() {
        val sb = SpannableStringBuilder()
        viewModel.packageSize?.let { packageSize ->
            val packageSizeValue = if (viewModel.shipmentServiceType != "PAXEL BIG") {
                SpannableString(packageSize.displayName)
            } else {
                // PAXEL BIG shows weight instead of size name, e.g. weight 5 gives "5Kg".
                SpannableString("${packageSize.weight}Kg")
            }
            mediumFont?.let { packageSizeValue.setSpan(CustomTypefaceSpan("gotham", it), 0, packageSizeValue.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
            sb.append(packageSizeValue)
        }
        viewModel.selectedItemTypes?.let { itemTypes ->
            val itemsString = SpannableString(" | " + selectedString(itemTypes.types, requireContext(), ","))
            sb.append(itemsString)
        }
        // With nothing selected, the text and button label are left unchanged.
        if (sb.isNotEmpty()) {
            binding?.textPackageDetail?.text = sb
            binding?.buttonPackageDetail?.setText(R.string.edit_package_detail)
            binding?.textPackageDetail?.visibleAnimate()
        }
    }

}
