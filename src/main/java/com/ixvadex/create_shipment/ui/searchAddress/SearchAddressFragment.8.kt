package com.ixvadex.create_shipment.ui.searchAddress

import android.view.WindowManager
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.databinding.FragmentSearchAddressBinding
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.pages.locationSelector.LocationAdapter
import kotlin.math.cos

class SearchAddressFragment : BaseFragment()  {

    private var binding: FragmentSearchAddressBinding? = null
    private lateinit var mPlaceClient: PlacesClient
    private lateinit var mAutocompleteSessionToken: AutocompleteSessionToken
    private lateinit var mLocationAdapter: LocationAdapter


    fun getLocationByAutocomplete(search: String?) {
        // Let the window resize while the keyboard is up, so the result list stays visible.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        if (viewModel.getEnabledInternalAutocompleteAddress()) {
            // A null query is sent as an empty string.
            var params: Map<String, String?> = mapOf(
                "searchstr" to (search ?: ""),
                "session_token" to mAutocompleteSessionToken.toString(),
                "use_db_only" to "0"
            )

            viewModel.getAutocomplete(params = params) {
                if (it.isNotEmpty()) {
                    val locationMap = it.map { location ->
                        val isSaved = viewModel.getAddresses().filter { address ->
                            address.getDisplayed_address() == location.getMainText() && address.getAddress() == location.getSecondaryText() }
                        if (isSaved.isNotEmpty())
                            location.isSaved = true
                        location
                    }
                    val locationResult = Location()
                    locationResult.setName(getParentActivity().resources?.getString(R.string.search_result) ?: "")
                    locationResult.setHeaderAddress(true)

                    val resultList = ArrayList(locationMap)
                    // The header row goes at index 0, ahead of every result.
                    resultList.add(0, locationResult)

                    mLocationAdapter.notifyDataSetChanged(resultList)
                    mLocationAdapter.setSearchFinish(true)
                } else {
                    // An empty result leaves the current list in place and only passes false.
                    mLocationAdapter.setSearchFinish(false)
                }
            }
        } else {
            val currentPosition = viewModel.getCurrentLocationPosition()
            // Bias toward a 50 km box only when both coordinates are set and neither is "0";
            // otherwise no location bias is applied.
            val bounds: RectangularBounds? = if (currentPosition.getLatitude().isNotEmpty() && currentPosition.getLatitude() != "0" && currentPosition.getLongitude().isNotEmpty() && currentPosition.getLongitude() != "0") getRadiusLocation(currentPosition, 50000.0) else null
            // Results are restricted to country code "ID", and the box only biases them.
            val request: FindAutocompletePredictionsRequest = FindAutocompletePredictionsRequest.builder()
                .setCountry("ID")
                .setSessionToken(mAutocompleteSessionToken)
                .setQuery(search)
                .setLocationBias(bounds)
                .build()

            mPlaceClient.findAutocompletePredictions(request).addOnSuccessListener { response ->
                if (response.autocompletePredictions.isNotEmpty()) {
                    val locationMap = response.autocompletePredictions.map {
                        val location = Location()
                        location.setMainText(it.getPrimaryText(null).toString())
                        // Secondary text holds the full text, so the saved-address check below
                        // compares address against the full text.
                        location.setSecondaryText(it.getFullText(null).toString())
                        location.setPlaceId(it.placeId)
                        val isSaved = viewModel.getAddresses().filter { address ->
                            address.getDisplayed_address() == it.getPrimaryText(null).toString() && address.getAddress() == it.getFullText(null).toString() }
                        if (isSaved.isNotEmpty())
                            location.isSaved = true
                        location
                    }
                    val resultList = ArrayList(locationMap)
                    val locationResult = Location()
                    locationResult.setName(getParentActivity().resources?.getString(R.string.search_result) ?: "")
                    locationResult.setHeaderAddress(true)
                    resultList.add(0, locationResult)
                    mLocationAdapter.notifyDataSetChanged(resultList)
                    mLocationAdapter.setSearchFinish(true)
                } else {
                    mLocationAdapter.setSearchFinish(false)
                }
            }.addOnFailureListener { exception ->
                mLocationAdapter.setSearchFinish(false)
                // Only ApiException status codes are printed; other failures just pass false.
                if (exception is ApiException) {
                    println("Place not found: " + exception.statusCode)
                }
            }
        }
    }

    // Builds a box around the location; one degree of latitude is about 110.574 km,
    // one degree of longitude about 111.32 km times cos(latitude).
    private fun getRadiusLocation(location: Location, radiusInM: Double): RectangularBounds {
        val lon = location.getLongitude().toDouble()
        val lat = location.getLatitude().toDouble()
        val latRadius = radiusInM/1000
        // Example: radius 50000 m gives 50 km, so near latitude -6.2 (cos ≈ 0.994) the box spans
        // about ±0.452° of longitude and ±0.452° of latitude (50 / 110.574).
        val lonRadius = latRadius / (111.32 * cos(Math.toRadians(lat)))
        return RectangularBounds.newInstance(LatLng(lat - latRadius/110.574, lon - lonRadius), LatLng(lat + latRadius/110.574, lon + lonRadius))
    }

    private fun showLoading() {
        binding?.loadingView?.visible()
    }

    fun dismissLoading() {
        binding?.loadingView?.gone()
    }
}
