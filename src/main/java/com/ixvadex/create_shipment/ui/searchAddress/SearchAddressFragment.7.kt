package com.ixvadex.create_shipment.ui.searchAddress

import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.databinding.FragmentSearchAddressBinding
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.px
import com.ixvadex.pages.locationSelector.LocationAdapter
import android.os.CountDownTimer
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchAddressFragment : BaseFragment() {
    private var binding: FragmentSearchAddressBinding? = null

    private var timer: CountDownTimer? = null
    private var snackbar: Snackbar? = null

    private var shimmerJob: Job? = null
    private lateinit var mLocationAdapter: LocationAdapter

    private val searchHistory: MutableList<Location> = mutableListOf()
    private val locationHistory: MutableList<Location> = mutableListOf()

    private val SEARCH_DELAY: Long

    // Wire the search field's keyboard action and the clear button
    private fun initTouchListener(binding: FragmentSearchAddressBinding) {

        handleEditorAction(binding)

        // Handle clear button click event
        binding.clearBtn.setOnClickListener {
            handleClearClick()
        }
    }

    // Run the search when the keyboard's search or done action is pressed
    private fun handleEditorAction(binding: FragmentSearchAddressBinding) =
        binding.textInputSearch.setOnEditorActionListener { view, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    searchLocation(view.text.toString())
                    parentActivity.hideKeyboard()
                    this.binding?.textInputSearch?.clearFocus()
                    return@setOnEditorActionListener true
                }

                EditorInfo.IME_ACTION_DONE -> {
                    searchLocation(view.text.toString())
                    parentActivity.hideKeyboard()
                    this.binding?.textInputSearch?.clearFocus()
                    return@setOnEditorActionListener true
                }
            }
            // Other IME actions return false so the default editor handling still runs.
            false
        }

    // Handle clear button click event
    private fun handleClearClick() {
        binding?.textInputSearch?.setText("")
        // An empty query is below either threshold unless minChar is 0, so clearing normally shows
        // history.
        searchLocation("")
        // The search icon and 8px padding are set only while the start padding is exactly 9px, so
        // repeated clears leave the icon alone.
        if (binding?.clearBtn?.paddingStart == 9.px) {
            binding?.clearBtn?.setImageResource(R.drawable.ic_search_colored)
            binding?.clearBtn?.setPadding(8.px, 8.px, 8.px, 8.px)
        }
    }

    // Search for location based on input search
    private fun searchLocation(search: String) {
        // Cancel any launch that hasn't run yet, so an older query can't restart the timer after
        // this call has shown history instead.
        shimmerJob?.cancel()
        // Queries starting with '@' have their own threshold: more than 5 characters after
        // trimming, '@' included, so "@abcde" (6) searches and "@abc" shows history.
        if (search.firstOrNull() == '@') {
            if (search.trim().length > 5) {
                shimmerJob = lifecycleScope.launch {
                    mLocationAdapter.setSearchBegin(true)
                    // Only the latest query's timer may fire, so typing quickly sends a single
                    // search once SEARCH_DELAY has passed.
                    timer?.cancel()
                    timer = SearchTimer(this@SearchAddressFragment, search, SEARCH_DELAY)
                    snackbar?.dismiss()
                    timer?.start()
                }
            } else {
                timer?.cancel()

                // A header row goes in only for a non-empty group; recently used entries always
                // come before recent searches.
                if (locationHistory.isNotEmpty() || searchHistory.isNotEmpty()) {
                    val locationList = mutableListOf<Location>()
                    if (locationHistory.isNotEmpty()) {
                        val recentUsed = Location()
                        // If resources are unavailable the header row gets an empty name rather
                        // than being left out.
                        recentUsed.name = (parentActivity.resources?.getString(R.string.recent_used) ?: "")
                        recentUsed.isHeaderAddress = true
                        locationList.add(recentUsed)
                        locationList.addAll(locationHistory)
                    }
                    if (searchHistory.isNotEmpty()) {
                        val recentSearches = Location()
                        recentSearches.name = (parentActivity.resources?.getString(R.string.recent_searches) ?: "")
                        recentSearches.isHeaderAddress = true
                        locationList.add(recentSearches)
                        locationList.addAll(searchHistory)
                    }
                    mLocationAdapter.notifyDataSetChanged(locationList)
                } else {
                    mLocationAdapter.clearData()
                }
                mLocationAdapter.setSearchFinish(true)
            }
        } else {
            // When viewModel.minChar is null the threshold is 7, so a 5-character query such as
            // "Jalan" shows history instead of searching.
            if (search.trim().length >= (viewModel.minChar ?: 7)) {
                shimmerJob = lifecycleScope.launch {
                    mLocationAdapter.setSearchBegin()
                    timer?.cancel()
                    timer = SearchTimer(this@SearchAddressFragment, search, SEARCH_DELAY)
                    timer?.start()
                }
            } else {
                timer?.cancel()

                if (locationHistory.isNotEmpty() || searchHistory.isNotEmpty()) {
                    val locationList = mutableListOf<Location>()
                    if (locationHistory.isNotEmpty()) {
                        val recentUsed = Location()
                        recentUsed.name = (parentActivity.resources?.getString(R.string.recent_used) ?: "")
                        recentUsed.isHeaderAddress = true
                        locationList.add(recentUsed)
                        locationList.addAll(locationHistory)
                    }
                    if (searchHistory.isNotEmpty()) {
                        val recentSearches = Location()
                        recentSearches.name = (parentActivity.resources?.getString(R.string.recent_searches) ?: "")
                        recentSearches.isHeaderAddress = true
                        locationList.add(recentSearches)
                        locationList.addAll(searchHistory)
                    }
                    mLocationAdapter.notifyDataSetChanged(locationList)
                } else {
                    mLocationAdapter.clearData()
                }

                mLocationAdapter.setSearchFinish(true)
            }
        }
    }

}
