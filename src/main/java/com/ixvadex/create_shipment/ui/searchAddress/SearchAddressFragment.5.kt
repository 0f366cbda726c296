package com.ixvadex.create_shipment.ui.searchAddress

import android.os.Bundle
import android.transition.TransitionManager
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvadex.Analytics
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.databinding.FragmentSearchAddressBinding
import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.pages.locationSelector.LocationAdapter
import com.ixvadex.pages.locationSelector.selectLocation.FeaturedLocationAdapter

class SearchAddressFragment : BaseFragment() {
    /**
     * Held nullable, and every access uses ?., so view updates after the binding is cleared do
     * nothing.
     */
    private var binding: FragmentSearchAddressBinding? = null
    var listener: DialogListener? = null
    private val locationHistory = mutableListOf<Location>()
    private val searchHistory = mutableListOf<Location>()
    private lateinit var mLocationAdapter: LocationAdapter
    private var featuredLocationAdapter: FeaturedLocationAdapter? = null
    private var isHomeButtonShown = false
    private var isAddNewAddressShown = false
    private var isWithContactDetail = false
    private var shipmentType: String? = null

    /**
     * Callbacks to the host. onNewContactClicked receives the resolved location in the new-address
     * and add-home flows.
     */
    interface DialogListener {
        fun onButtonClicked(data: Bundle)

        fun onMapClicked()

        fun onNewContactClicked(data: Location)

        fun onNewHomeClicked(data: Location)

        fun onNewOfficeClicked(data: Location)

        fun onSavedAddressClicked()
    }

    private fun setupLocationList() {
        mLocationAdapter = LocationAdapter()
        binding?.listLocation?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mLocationAdapter
        }
        if (viewModel.isHomeButtonShown) {
            binding?.homeBtn?.visible()
        } else {
            binding?.homeBtn?.gone()
        }
        if (viewModel.isAddNewAddressShown) {
            binding?.savedAddressBtn?.visible()
        } else {
            binding?.savedAddressBtn?.gone()
        }
        // Guests never see the header buttons or their separator.
        if (viewModel.asGuest) {
            binding?.headerButtonLayout?.gone()
            binding?.separatorHeader?.gone()
        } else {
            binding?.headerButtonLayout?.visible()
            binding?.separatorHeader?.visible()
        }
        // Favourites are only ever switched off here: for guests, or when the view model disables
        // them.
        if (!viewModel.isShowFavorite || viewModel.asGuest) {
            mLocationAdapter.showFavorite = false
        }

        // Both observers rebuild the full list from the two cached lists. A section's header row
        // (isHeaderAddress = true) comes first, and a section is added only when it is non-empty.
        viewModel.locationHistory.observe(viewLifecycleOwner) {
            locationHistory.clear()
            locationHistory.addAll(it)

            val history = arrayListOf<Location>()
            if (locationHistory.isNotEmpty()) {
                history.add(Location().apply {
                    // Falls back to "" when no activity is attached, leaving a blank header row.
                    name = parentActivity?.resources?.getString(R.string.recent_used) ?: ""
                    isHeaderAddress = true
                })
                history.addAll(locationHistory)
            }
            if (searchHistory.isNotEmpty()) {
                history.add(Location().apply {
                    name = parentActivity?.resources?.getString(R.string.recent_searches) ?: ""
                    isHeaderAddress = true
                })
                history.addAll(searchHistory)
            }

            mLocationAdapter.notifyDataSetChanged(history)
        }

        viewModel.searchHistory.observe(viewLifecycleOwner) {
            searchHistory.clear()
            searchHistory.addAll(it.toMutableList())

            val history = arrayListOf<Location>()
            if (locationHistory.isNotEmpty()) {
                history.add(Location().apply {
                    name = parentActivity?.resources?.getString(R.string.recent_used) ?: ""
                    isHeaderAddress = true
                })
                history.addAll(locationHistory)
            }
            if (searchHistory.isNotEmpty()) {
                // The search section is added here only when at least three recently used entries
                // exist. The locationHistory observer above adds it whenever searches exist, so
                // the list shown depends on which of the two observers fired last.
                if (locationHistory.size >= 3) {
                    history.add(Location().apply {
                        name = parentActivity?.resources?.getString(R.string.recent_searches) ?: ""
                        isHeaderAddress = true
                    })
                    history.addAll(searchHistory)
                }
            }

            mLocationAdapter.notifyDataSetChanged(history)
        }

        featuredLocationAdapter?.setOnItemClickListener(object : FeaturedLocationAdapter.OnItemClickListener{
            override fun onItemClick(location: Location) {
                if (location.isHome){
                    // A home entry without an address starts the add-home flow instead of
                    // selecting it.
                    if (location.address.isEmpty()){
                        viewModel.isAddHomeAddress = true
                        selectAddress()
                    } else {
                        if (viewModel.isNewAddress && !viewModel.isEditAddress) {
                            viewModel?.updateAddress(location)
                            listener?.onNewContactClicked(location)
                        } else if (viewModel.isAddHomeAddress && !viewModel.isEditAddress) {
                            // In the add-home flow the name is cleared before the address is
                            // passed on.
                            location.name = ""
                            viewModel?.updateAddress(location)
                            listener?.onNewContactClicked(location)
                        }else {
                            location.isHome = true
                            location.isSaved = true
                            viewModel?.updateAddress(location)
                            viewModel.saveLocation()
                        }
                    }
                }else if (!location.isWork){
                    viewModel?.updateAddress(location)
                    viewModel.saveLocation()
                }

            }

        })

        mLocationAdapter.setOnItemClickListener(object : LocationAdapter.OnItemClickListener {
            override fun onItemClick(location: Location) {
                // A new LiveData is created for each click. If the detail callback fires before
                // observe() below, LiveData still delivers the stored value once the observer is
                // attached. Delivery happens only while the view lifecycle is at least started.
                var finalLocation = MutableLiveData<Location>()
                getPlaceDetailIADB(
                    location.placeId,
                    location.sessionId,
                    location.secondaryText.ifEmpty { location.address.ifEmpty { location.value } },
                    location.mainText.ifEmpty { location.displayAddress.ifEmpty { location.value } },
                    location.latitude,
                    location.longitude,
                    location
                ) { finalLocation.value = it }
                finalLocation.observe(viewLifecycleOwner) {
                    // Branch order matters. New or add-home flows outside edit mode also notify
                    // the listener. Edit flows and contact-detail flows only update. Every other
                    // case updates and saves.
                    if (viewModel.isNewAddress && !viewModel.isEditAddress) {
                        viewModel.updateAddress(it)
                        listener?.onNewContactClicked(it)
                    } else if (viewModel.isAddHomeAddress && !viewModel.isEditAddress) {
                        viewModel.updateAddress(it)
                        listener?.onNewContactClicked(it)
                    } else if (viewModel.isNewAddress && viewModel.isEditAddress) {
                        viewModel.updateAddress(it)
                    }  else if (viewModel.isAddHomeAddress && viewModel.isEditAddress) {
                        viewModel.updateAddress(it)
                    } else if (viewModel.isWithContactDetail && !viewModel.isNewAddress){
                        viewModel.updateAddress(it)
                    } else {
                        viewModel.updateAddress(it)
                        viewModel.saveLocation()
                    }

                    val data = hashMapOf<String, Any?>()
                    // Service Type is sent only when non-null, and an empty value is reported as
                    // "SAMEDAY".
                    viewModel.shipmentServiceType?.let { value ->
                        data.put("Service Type", value.ifEmpty { "SAMEDAY" })
                    }
                    if (!viewModel.shipmentType.isNullOrEmpty()) {
                        data.put("Shipment Creation Type", viewModel.shipmentType ?: "")
                    }
                    data.put("Login Status", !viewModel.asGuest)
                    data.put("App Version", Analytics.userAppVersion)


                    val event = if (viewModel.type == 0) {
                        data.put("Pickup Address", it.address.ifEmpty { it.secondaryText })
                        if (it.regency.isNotEmpty()) {
                            data.put("Pickup City", it.regency)
                        }
                        "Select Sender Address"
                    } else if (viewModel.type == 1) {
                        data.put("Delivery Address", it.address.ifEmpty { it.secondaryText })
                        if (it.regency.isNotEmpty()) {
                            data.put("Delivery City", it.regency)
                        }
                        data.put("Full Address", it.address.ifEmpty { it.secondaryText })
                        if (it.regency.isNotEmpty()) {
                            data.put("Delivery City", it.regency)
                        }
                        "Select Receiver Address"
                    } else {
                        "Search Delivery Address"
                    }
                    // Recent items skip this first event, but nextEvent below is always recorded.
                    if (!location.isRecent) {
                        Analytics.recordEvent(
                            requireContext(),
                            event,
                            data
                        )
                    }


                    // recentTypeIsSearch is checked before isRecent, so an item flagged both ways
                    // reports "Recently Searched".
                    val nextEvent =  if (location.recentTypeIsSearch == true) {
                            data.put("Full Address", location.address)
                            "Select Address From Recently Searched"
                        } else {
                            if (location.isRecent == true) {
                                data.put("Full Address", location.address)
                                "Select Address From Recently Used"
                            } else {
                                if (viewModel.type == 0) {
                                    data.put("Full Pickup Address", location.address)
                                    "Search Pickup Address"
                                } else {
                                    data.put("Full Delivery Address", location.address)
                                    "Search Delivery Address"
                                }
                            }
                        }

                    // Any type other than 0 is reported as "Receiver" here, while the branch above
                    // separates 1 from other values.
                    data.put("Address Page", if (viewModel.type == 0) "Sender" else "Receiver")
                    if (viewModel.type == 0) {
                        data.put(
                            "Displayed Pickup Address",
                            location.displayAddress.ifEmpty { location.mainText }
                        )
                        data.put("Pickup Address Keyword",  view!!.findViewById<EditText>(com.ixvadex.create_shipment.R.id.textInputSearch).text.toString())
                    } else  {
                        data.put(
                            "Displayed Delivery Address",
                            location.displayAddress.ifEmpty { location.mainText }
                        )
                        data.put("Delivery Address Keyword",  view!!.findViewById<EditText>(com.ixvadex.create_shipment.R.id.textInputSearch).text.toString())
                    }
                    // These values come from the clicked item, not the resolved one. They replace
                    // any earlier value stored under the same key.
                    data.put("Delivery City",  location.regency)
                    data.put("Delivery District",  location.province)
                    data.put("Delivery Subdistrict",  location.district)
                    data.put("Delivery Zipcode",  location.zipCode)
                    data.put("Delivery Latitude",  location.latitude)
                    data.put("Delivery Longitude",  location.longitude)
                    Analytics.recordEvent(
                        requireContext(),
                        nextEvent,
                        data, true
                    )

                }
            }

            override fun onHomeItemClick(location: Location?) {
                if (location != null) {
                    val payload = ZipcodeByAddressPayload(
                        listOf(
                            IntegrasiaPayload(
                                location.address,
                                location.displayAddress,
                                location.latitude,
                                location.longitude
                            ),
                        )
                    )
                    // A result with a non-empty mainText is saved. Otherwise the user is sent to
                    // the add-home flow, the same as when no home location exists.
                    viewModel.getZipcodeByAddress(payload) { result ->
                        if (!result.mainText.isNullOrEmpty()){
                            viewModel.updateAddress(result)
                            viewModel.saveLocation()
                        } else {
                            viewModel.isAddHomeAddress = true
                            selectAddress()
                        }
                    }
                }else {
                    viewModel.isAddHomeAddress = true
                    selectAddress()
                }
            }

            override fun onSavedAddressClick() {
                val list = viewModel.showList.value
                // A null or empty saved list starts the new-address flow instead of opening the
                // saved list.
                if (list != null && list.isNotEmpty()) {
                    listener?.onSavedAddressClicked()
                } else {
                    viewModel.isNewAddress = true
                    selectAddress()
                }

            }

            override fun onAddToFavoriteClick(location: Location) {

                // The resolved detail replaces the current address and is saved right away. No
                // listener is notified and no analytics are recorded.
                getPlaceDetailIADB(
                    location.placeId,
                    location.sessionId,
                    location.secondaryText.ifEmpty { location.address.ifEmpty { location.value } },
                    location.mainText.ifEmpty { location.displayAddress.ifEmpty { location.value } },
                    location.latitude,
                    location.longitude,
                    location,
                    false
                ) { detail ->
                    viewModel.updateAddress(detail)
                    viewModel.saveLocation()
                }


            }
        })

        viewModel.addressByPhone.observe(viewLifecycleOwner) {
            if (it.places != null && it.places!!.isNotEmpty()) {
                //map data to data location
                val addressByPhone = it.places?.mapNotNull { placeData ->
                    val location = Location()
                    location.name = placeData?.addressDisplay ?: ""
                    location.province = placeData?.province ?: ""
                    location.district = placeData?.district ?: ""
                    location.regency = placeData?.regency ?: ""
                    location.secondaryText = placeData?.address ?: ""
                    location.mainText = placeData?.addressDisplay ?: ""
                    location
                }
                // Both caches are cleared, so a later history emission rebuilds the list without
                // the other section's old entries.
                locationHistory.clear()
                searchHistory.clear()
                mLocationAdapter.setListContact(
                    addressByPhone, it.totalCount > it.count
                )
                binding?.shimmerRecentAddress?.gone()
                // The transition has to start before the visibility change so that the change is
                // animated.
                TransitionManager.beginDelayedTransition(binding?.root?.rootView as ViewGroup?)
                binding?.listLocation?.visible()
                // With no results, the container stops reacting to clicks.
                if (addressByPhone?.isEmpty() == true) {
                    binding?.container?.apply {
                        setOnClickListener(null)
                    }
                }
            } else {
                binding?.shimmerRecentAddress?.gone()
                TransitionManager.beginDelayedTransition(binding?.root?.rootView as ViewGroup?)
                binding?.listLocation?.visible()
                binding?.container?.apply {
                    setOnClickListener(null)
                }
            }
        }
    }
}
