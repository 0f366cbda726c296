package com.ixvadex.create_shipment.ui.searchAddress

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.setPadding
import com.google.android.material.snackbar.Snackbar
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.databinding.FragmentSearchAddressBinding
import com.ixvadex.data.model.AddressWrapper
import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.getPx
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.pages.locationSelector.LocationAdapter
import java.util.TimeZone

class SearchAddressFragment : BaseFragment() {

    private var binding: FragmentSearchAddressBinding? = null
    private lateinit var mLocationAdapter: LocationAdapter
    private var snackbar: Snackbar? = null
    private var type: Int? = null
    private val locationHistory = mutableListOf<Location>()
    private val searchHistory = mutableListOf<Location>()
    var listener: DialogListener? = null


    /**
     * The list is rebuilt each time from the kept location history plus the new search history, so
     * two empty groups give an empty list with no headers.
     */
    private fun onSearchHistoryLoaded(list: List<Location>) {
        searchHistory.clear()
        searchHistory.addAll(list)
        val newList = mutableListOf<Location>()
        // Each non-empty history group is preceded by a header row
        if (locationHistory.isNotEmpty()) {
            newList.add(
                Location().apply {
                    // Without resources the header row still appears, with an empty name.
                    name = parentActivity.resources?.getString(R.string.recent_used) ?: ""
                    isHeaderAddress = true
                }
            )
            newList.addAll(locationHistory)
        }

        if (searchHistory.isNotEmpty()) {
            newList.add(
                Location().apply {
                    name = parentActivity.resources?.getString(R.string.recent_searches) ?: ""
                    isHeaderAddress = true
                }
            )
            newList.addAll(searchHistory)
        }
        mLocationAdapter.notifyDataSetChanged(newList)
    }

    private fun onAddressLoaded(addressWrapper: AddressWrapper) {
        // The entry is shown only when the address text is non-null and non-empty; otherwise the
        // adapter only gets its search-finished flag cleared and the list is left as it was.
        val hasAddress = addressWrapper.address?.address?.isNotEmpty() == true
        if (hasAddress) {
            // The list holds just this one contact entry; the offset passed below is whole hours
            // from TimeZone.rawOffset, which leaves out daylight saving and truncates, e.g.
            // 25200000 ms gives 7 and 19800000 ms gives 5.
            mLocationAdapter.notifyDataSetChanged(listOf(
                Location(
                    "",
                    when {
                        // The name comes from fullname first, then "first last" when a last name
                        // exists, then the first name alone when the last name is an empty string;
                        // anything left ends up as "".
                        !addressWrapper.fullname.isNullOrEmpty() -> addressWrapper.fullname
                        !addressWrapper.last_name.isNullOrEmpty() -> "${addressWrapper.first_name} ${addressWrapper.last_name}"
                        addressWrapper.last_name?.isEmpty() == true && !addressWrapper.first_name.isNullOrEmpty() -> addressWrapper.first_name
                        else -> addressWrapper.fullname
                    }?: "",
                    addressWrapper.phone ?: "",
                    true,
                    addressWrapper.address?.additional_detail ?: "",
                    addressWrapper.address?.address ?: "",
                    addressWrapper.address?.displayed_address ?: "",
                    addressWrapper.address?.longitude ?: "",
                    addressWrapper.address?.latitude ?: "",
                    addressWrapper.address?.province ?: "",
                    addressWrapper.address?.regency ?: "",
                    addressWrapper.address?.district ?: "",
                    addressWrapper.address?.village ?: "",
                    addressWrapper.address?.zip_code ?: "",
                    // UTC offset of the device in hours
                    (TimeZone.getDefault().rawOffset / 3600000),
                    addressWrapper.address?.administrative_areas?.joinToString(
                        ",",
                        transform = locationAreaTransform
                    ) ?: "",
                ).apply {
                    setContact(true)
                }
            ))
            // The snackbar is dismissed only once an address has been found.
            mLocationAdapter.setSearchFinish(true)
            snackbar?.dismiss()
        } else {
            mLocationAdapter.setSearchFinish(false)
        }
    }

    private fun selectAddress() {
        binding?.textInputSearch?.setHint(
            when {
                // Adding a home address or editing a contact takes precedence over the
                // pickup/destination type.
                viewModel.isAddHomeAddress || viewModel.isEditContact -> R.string.search_address
                type == 0 -> R.string.search_pickup_location
                type == 1 -> R.string.search_destination_location
                else -> R.string.search_address
            }
        )
        binding?.textInputSearch?.requestFocus()
        // These shortcuts stay hidden while a search is being entered.
        mLocationAdapter.setWithHome(false)
        mLocationAdapter.setWithSavedAddress(false)
        mLocationAdapter.setShowFavorite(false)
    }

    private fun handleViewAction() {
        binding?.textInputSearch?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A search runs on every change, including when the field is cleared to empty.
                searchLocation(s.toString())
                // The button shows a search icon while the field is empty and a clear icon otherwise;
                // the padding tells which icon is currently shown
                if (s.toString().isEmpty()) {
                    // Checking the current padding means the icon swaps only when the field moves
                    // between empty and non-empty, not on every keystroke.
                    if (binding?.clearBtn?.paddingStart == 9.getPx()) {
                        binding?.clearBtn?.setImageResource(R.drawable.ic_search_colored)
                        binding?.clearBtn?.setPadding(8.getPx())
                    }
                } else {
                    if (binding?.clearBtn?.paddingStart == 8.getPx()) {
                        binding?.clearBtn?.setImageResource(R.drawable.ic_clear_circle_gray)
                        binding?.clearBtn?.setPadding(9.getPx())
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        binding?.textInputSearch?.setOnEditorActionListener { view, i, keyEvent ->
            onEditorAction(view, i, keyEvent)
        }

        binding?.clearBtn?.setOnClickListener { v -> onClearClick(v) }
        binding?.mapBtn?.setOnSingleClickListener {
            listener?.onMapClicked()
        }
        binding?.homeBtn?.setOnSingleClickListener {
            // A home address counts as present only when its address_code is non-empty; otherwise
            // the listener is asked to create one.
            if (viewModel.getHomeAddress()?.address_code?.isNotEmpty() == true) {
                val location = viewModel.getHomeAddress()!!.toLocation().copy()
                // The copy is marked as saved, and its zip code is looked up before the callback
                // receives it.
                location.isSaved = true

                val request = ZipcodeByAddressPayload(
                    listOf(
                        IntegrasiaPayload(
                            location.address,
                            location.displayAddress,
                            location.latitude,
                            location.longitude
                        )
                    )
                )
                viewModel.getZipcodeByAddress(request, this.zipcodeCallback(location))
            } else {
                listener?.onNewHomeClicked(null)
            }
        }
        binding?.officeBtn?.setOnSingleClickListener {
            if (viewModel.getOfficeAddress()?.address_code?.isNotEmpty() == true) {
                val location = viewModel.getOfficeAddress()!!.copy()

                val request = ZipcodeByAddressPayload(
                    listOf(
                        IntegrasiaPayload(
                            location.address,
                            location.displayAddress,
                            location.latitude,
                            location.longitude
                        )
                    )
                )
                viewModel.getZipcodeByAddress(request, this.zipcodeCallback(location))
            } else {
                listener?.onNewHomeClicked(null)
            }
        }
        binding?.savedAddressBtn?.setOnSingleClickListener {
            listener?.onSavedAddressClicked()
        }
    }

    interface DialogListener {
        fun onButtonClicked(data: Bundle)
        fun onNewOfficeClicked(data: Location)
        fun onNewContactClicked(data: Location)
        fun onNewHomeClicked(data: Location?)
        fun onSavedAddressClicked()
        fun onMapClicked()
    }


}
