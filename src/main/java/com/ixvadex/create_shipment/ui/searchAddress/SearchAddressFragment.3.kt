package com.ixvadex.create_shipment.ui.searchAddress

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.PlacesClient
import com.ixvadex.Analytics
import com.ixvadex.ConfigKeys
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.databinding.FragmentSearchAddressBinding
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.dialog.ToastDialog
import com.ixvadex.handler.LocationHandler
import com.ixvadex.handler.LocationPermissionHandler
import com.ixvadex.pages.locationSelector.selectLocation.FeaturedLocationAdapter
import kotlinx.coroutines.launch

class SearchAddressFragment : BaseFragment() {

    private lateinit var mPlaceClient: PlacesClient
    private lateinit var mAutocompleteSessionToken: AutocompleteSessionToken
    private lateinit var mLocationHandler: LocationHandler
    private lateinit var mLocationPermissionHandler: LocationPermissionHandler

    var serviceType: String? = ""

    private var shipmentType: String? = ""
    private var title: String? = null
    private var hint: String? = null
    private var type: Int? = 0
    private var isForShipment: Boolean = false
    private var isHomeButtonShown: Boolean = false
    private var isAddNewAddressShown: Boolean = false
    private var isWithContactDetail: Boolean = false
    private var location: Location? = null

    private var featuredLocationAdapter: FeaturedLocationAdapter? = null
    private var listener: DialogListener? = null
    private var asGuest: Boolean = false
    private var binding: FragmentSearchAddressBinding? = null

    interface DialogListener {
        fun onButtonClicked(data: Bundle)
        fun onMapClicked()
        fun onNewHomeClicked(data: Location)
        fun onNewOfficeClicked(data: Location)
        fun onNewContactClicked(data: Location)
        fun onSavedAddressClicked()
    }

    private fun onFeaturedLocationsChanged(address: List<Location>) {
        featuredLocationAdapter?.notifyDataSetChanged(address)
    }

    private fun onCurrentAddressSaved(isSaved: Boolean?) {
        val extras = HashMap<String, String?>()
        extras["Address"] = getViewModel().getCurrentLocationHandled().address
        extras["City"] = getViewModel().getCurrentLocationHandled().regency
        extras["Detail Lokasi"] = getViewModel().getCurrentLocationHandled().note
        if (getViewModel().getCurrentLocationHandled().isHome == true) {
            Analytics.recordEvent(
                requireActivity().applicationContext, "Saved Home Address", extras
            )
        } else {
            Analytics.recordEvent(
                requireActivity().applicationContext, "Saved New Address", extras
            )
        }
        // Reloads saved addresses so the list shows the newly saved entry.
        getViewModel().getUserSavedAddress()
        // Language falls back to "id" when there is no user data or language. Only "en" picks the
        // English description; any other value uses descriptionBahasa.
        var ln = "id"
        getViewModel().getUserData()?.let {
            ln = it.language ?: "id"
        }
        // If the content text is missing, the toast text falls back to an empty string.
        ToastDialog.makeText(
            childFragmentManager, if (ln == "en") {
                getViewModel().getContentText()?.find { text ->
                    text.name == "quick_saved_address_indicator"
                }?.description ?: ""
            } else {
                getViewModel().getContentText()?.find { text ->
                    text.name == "quick_saved_address_indicator"
                }?.descriptionBahasa ?: ""
            }, 0
        )
    }

    private fun onAddressRemoved(isRemoved: Boolean?) {
        getViewModel().getUserSavedAddress()
        var ln = "id"
        getViewModel().getUserData()?.let {
            ln = it.language ?: "id"
        }
        ToastDialog.makeText(
            childFragmentManager, if (ln == "en") {
                getViewModel().getContentText()?.find { text ->
                    text.name == "quick_removed_address_indicator"
                }?.description ?: ""
            } else {
                getViewModel().getContentText()?.find { text ->
                    text.name == "quick_removed_address_indicator"
                }?.descriptionBahasa ?: ""
            }, 0
        )
    }

    private fun onLocationConfirmed(it: Unit) {
        val bundle = Bundle()
        // Listeners read the confirmed location from the "location" key.
        bundle.putParcelable("location", getViewModel().getCurrentLocationHandled())
        listener?.onButtonClicked(bundle)
    }

    private fun initUI() {
        // Title and hint both default to the search_address string when not supplied.
        getViewModel().setTitle(title ?: getString(R.string.search_address))
        getViewModel().setHint(hint ?: getString(R.string.search_address))
        getViewModel().setAsGuest(asGuest)
        getViewModel().setShipmentServiceType(serviceType)
        getViewModel().setShipmentType(shipmentType)
        getViewModel().setHomeButtonShown(isHomeButtonShown)
        getViewModel().setAddNewAddressShown(isAddNewAddressShown)
        getViewModel().setWithContactDetail(isWithContactDetail)
        getViewModel().setShowFavorite(true)
        getViewModel().setForShipment(isForShipment)

        // The current location is replaced only when one was passed in. Otherwise the view model
        // keeps its existing value.
        location?.let {
            getViewModel().setCurrentLocationHandled(it)
        }
        // A null type is stored in the view model as 0.
        getViewModel().setType(type ?: 0)

        // The hint is applied only when not adding a new address.
        if (!getViewModel().isNewAddress()) {
            binding?.textInputSearch?.hint = getViewModel().getHint()
        }

        // Type 0 gets the pickup icon. Every other value gets the delivery icon.
        if (type == 0) {
            binding?.ivIconType?.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(), R.drawable.ic_pickup_purple
                )
            )
        } else {
            binding?.ivIconType?.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(), R.drawable.ic_delivery_red
                )
            )
        }

        // Toolbar, view actions, autocomplete and location handling are set up only after the view
        // model holds the values above.
        setupToolbar()
        handleViewAction()
        setupAutocompleteLocation()
        setupLocationHandler()
        buildLocationSelector()
        setupLocationList()

        // Select-only and edit modes both go straight to selectAddress.
        if (getViewModel().isSelectAddressOnly()) {
            selectAddress()
        } else if (getViewModel().isEditAddress()) {
            selectAddress()
        }

        binding?.textInputSearch?.requestFocus()
        // Posted so the keyboard opens after the focused field is laid out, not during initUI.
        binding?.textInputSearch?.post { getParentActivity().showKeyboard() }

    }

    private fun setupToolbar() {
        setBackButton()
        setToolbarTitle(title)
    }

    /**
     * Places must be initialized with the key before createClient is called. A new session token
     * is made each time this setup runs.
     */
    private fun setupAutocompleteLocation() {
        Places.initialize(requireContext().applicationContext, ConfigKeys.googleMapKey())
        mAutocompleteSessionToken = AutocompleteSessionToken.newInstance()
        mPlaceClient = Places.createClient(requireContext())
    }

    private fun setupLocationHandler() {
        mLocationPermissionHandler = LocationPermissionHandler(requireActivity())
        mLocationHandler = LocationHandler(requireContext(), mLocationPermissionHandler)

        // The current location is fetched only when permission is already granted. Otherwise this
        // call only asks for permission and sets no location.
        if (mLocationPermissionHandler.isGranted()) lifecycleScope.launch {
            mLocationHandler.updateCurrentLocation { currentLocation ->
                getViewModel().setCurrentLocation(currentLocation)
            }
        }
        else {
            mLocationPermissionHandler.requestPermission()
        }
    }

}
