package com.ixvadex.create_shipment.ui.searchAddress

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R.IdResources
import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.shipment.Location
import java.util.TimeZone

class SearchAddressFragment : BaseFragment() {
    /**
     * Resolves a picked place into a copy of location. A blank placeId skips the place detail
     * lookup and uses the given address and coordinates. With checkMPC, the area fields come from
     * the zipcode lookup. result only runs when a lookup returns at least one entry; otherwise
     * loading is dismissed and nothing is returned.
     */
    private fun getPlaceDetailIADB(
        placeId: String,
        sessionToken: String,
        address: String,
        displayAddress: String,
        latitude: String,
        longitude: String,
        location: Location,
        checkMPC: Boolean,
        result: (Location) -> Unit
    ) {
        showLoading()
        // A placeId of only whitespace counts as empty.
        if (placeId.trim().isNotEmpty()) {
            val param = hashMapOf(
                "place_id" to placeId.trim()
            )
            // The session token is sent only when it is not blank after trimming.
            sessionToken.trim().let { if (it.isNotEmpty()) param["session_token"] = it }

            viewModel.getPlaceDetailIADB(param) {
                it.firstOrNull()?.run {
                    // The caller's address text replaces the place detail's, while latitude and
                    // longitude stay from the place detail. The zipcode lookup below therefore
                    // pairs the caller's text with the fetched coordinates.
                    this@run.value = address
                    this@run.displayAddress = displayAddress
                    if (checkMPC) {
                        viewModel.getZipcodeByAddress(payload = ZipcodeByAddressPayload(
                            api = listOf(
                                IntegrasiaPayload(this@run.value, this@run.displayAddress,
                                    this@run.latitude, this@run.longitude)
                            )
                        )) { zipcodes ->
                            dismissLoading()
                            // An empty zipcode reply leaves result uncalled, even though the place
                            // detail succeeded.
                            zipcodes.firstOrNull()?.let { response ->
                                val newLocation = location.copy()
                                newLocation.address = this@run.value
                                newLocation.displayAddress = this@run.displayAddress
                                newLocation.longitude = this@run.longitude
                                newLocation.latitude = this@run.latitude
                                newLocation.province = response.provinsi.orEmpty()
                                newLocation.regency = response.kabkot.orEmpty()
                                newLocation.district = response.kecamatan.orEmpty()
                                newLocation.village = response.desa.orEmpty()
                                newLocation.zipCode = response.post_code.orEmpty()
                                // Integer division truncates to whole hours, e.g. UTC+7 gives
                                // 25200000 / 3600000 = 7 and UTC+5:30 gives 5. rawOffset leaves
                                // out daylight saving.
                                newLocation.timeZoneOffset = TimeZone.getDefault().rawOffset / 3600000
                                // administrativeArea takes the same province value as province.
                                newLocation.administrativeArea = response.provinsi.orEmpty()
                                newLocation.phCode = response.ph_code.orEmpty()
                                newLocation.clusterAreaCode = response.cluster_area_code.orEmpty()
                                result(newLocation)
                            }
                        }
                    } else {
                        dismissLoading()
                        // clusterAreaCode is not set on this path, so it keeps whatever value the
                        // copy of location carries.
                        val newLocation = location.copy()
                        newLocation.address = this.value
                        newLocation.displayAddress = this.displayAddress
                        newLocation.longitude = this.longitude
                        newLocation.latitude = this.latitude
                        newLocation.province = this.province
                        newLocation.regency = this.regency
                        newLocation.district = this.district
                        newLocation.village = this.village
                        newLocation.zipCode = this.zipCode
                        // raw offset in milliseconds converted to whole hours
                        newLocation.timeZoneOffset = TimeZone.getDefault().rawOffset / 3600000
                        newLocation.administrativeArea = this.administrativeArea
                        // A null phCode becomes an empty string so the new location never holds
                        // null here.
                        newLocation.phCode = this.phCode ?: ""
                        result(newLocation)
                    }
                } ?: dismissLoading()
            }
        } else {
            if (checkMPC) {
                viewModel.getZipcodeByAddress(
                    payload = ZipcodeByAddressPayload(
                        api = listOf(
                            IntegrasiaPayload(
                                address, displayAddress, latitude, longitude
                            )
                        )
                    )
                ) {
                    // Loading is dismissed whether or not a zipcode entry came back, so an empty
                    // reply ends the spinner without calling result.
                    val firstResponse = it.firstOrNull()
                    dismissLoading()
                    firstResponse?.let { response ->
                        val newLocation = location.copy()
                        newLocation.address = address
                        newLocation.displayAddress = displayAddress
                        newLocation.longitude = longitude
                        newLocation.latitude = latitude
                        newLocation.province = response.provinsi.orEmpty()
                        newLocation.regency = response.kabkot.orEmpty()
                        newLocation.district = response.kecamatan.orEmpty()
                        newLocation.village = response.desa.orEmpty()
                        newLocation.zipCode = response.post_code.orEmpty()
                        newLocation.timeZoneOffset = TimeZone.getDefault().rawOffset / 3600000
                        newLocation.administrativeArea = response.provinsi.orEmpty()
                        newLocation.phCode = response.ph_code.orEmpty()
                        newLocation.clusterAreaCode = response.cluster_area_code.orEmpty()
                        result(newLocation)
                    }

                }
            } else {
                dismissLoading()
                // No lookup runs here, so the area fields and clusterAreaCode stay as they were on
                // location, and only the address and coordinates change.
                val newLocation = location.copy()
                newLocation.address = address
                newLocation.displayAddress = displayAddress
                newLocation.longitude = longitude
                newLocation.latitude = latitude
                newLocation.province = location.province
                newLocation.regency = location.regency
                newLocation.district = location.district
                newLocation.village = location.village
                newLocation.zipCode = location.zipCode
                newLocation.timeZoneOffset = TimeZone.getDefault().rawOffset / 3600000
                newLocation.administrativeArea = location.administrativeArea
                newLocation.phCode = location.phCode ?: ""
                result(newLocation)
            }

        }
    }

    // Swaps the home, office and saved address buttons with their shimmer placeholders.
    private fun shouldRender(placeholder: Boolean) {
        // view!! throws if this runs before the view is created or after it is destroyed. While
        // placeholder is true, each button is hidden and its shimmer fades in over 300 ms.
        if (placeholder) {
            view!!.findViewById<LinearLayoutCompat>(IdResources.homeBtn).visibility =
                View.GONE
            view!!.findViewById<ShimmerFrameLayout>(IdResources.homeBtn_placeholder)
                .animate()
                .alpha(1.0f).duration = 300
            view!!.findViewById<ShimmerFrameLayout>(IdResources.homeBtn_placeholder)
                .startShimmer()
            view!!.findViewById<LinearLayoutCompat>(IdResources.officeBtn).visibility =
                View.GONE
            view!!.findViewById<ShimmerFrameLayout>(IdResources.officeBtn_placeholder)
                .animate()
                .alpha(1.0f).duration = 300
            view!!.findViewById<ShimmerFrameLayout>(IdResources.officeBtn_placeholder)
                .startShimmer()
            view!!.findViewById<LinearLayoutCompat>(IdResources.savedAddressBtn).visibility =
                View.GONE
            view!!.findViewById<ShimmerFrameLayout>(IdResources.address_book_placeholder)
                .animate()
                .alpha(1.0f).duration = 300
            view!!.findViewById<ShimmerFrameLayout>(IdResources.address_book_placeholder)
                .startShimmer()
        } else {
            // The shimmer is stopped before its placeholder is hidden, so the animation does not
            // keep running on a gone view.
            view!!.findViewById<ShimmerFrameLayout>(IdResources.homeBtn_placeholder)
                .stopShimmer()
            view!!.findViewById<ShimmerFrameLayout>(IdResources.homeBtn_placeholder)
                .animate()
                .alpha(0.0f).duration = 300
            view!!.findViewById<LinearLayoutCompat>(IdResources.homeBtn).visibility =
                View.VISIBLE
            view!!.findViewById<ShimmerFrameLayout>(IdResources.homeBtn_placeholder)
                .visibility =
                View.GONE
            view!!.findViewById<ShimmerFrameLayout>(IdResources.officeBtn_placeholder)
                .stopShimmer()
            view!!.findViewById<ShimmerFrameLayout>(IdResources.officeBtn_placeholder)
                .animate()
                .alpha(0.0f).duration = 300
            view!!.findViewById<LinearLayoutCompat>(IdResources.officeBtn).visibility =
                View.VISIBLE
            view!!.findViewById<ShimmerFrameLayout>(IdResources.officeBtn_placeholder)
                .visibility =
                View.GONE
            view!!.findViewById<ShimmerFrameLayout>(IdResources.address_book_placeholder)
                .stopShimmer()
            view!!.findViewById<ShimmerFrameLayout>(IdResources.address_book_placeholder)
                .animate()
                .alpha(0.0f).duration = 300
            view!!.findViewById<LinearLayoutCompat>(IdResources.savedAddressBtn).visibility =
                View.VISIBLE
            view!!.findViewById<ShimmerFrameLayout>(IdResources.address_book_placeholder)
                .visibility =
                View.GONE
        }

    }

    /**
     * Callbacks the host implements to receive this screen's button, map, and new-address actions.
     */
    interface DialogListener {
        fun onButtonClicked(data: Bundle)

        fun onMapClicked()

        fun onNewContactClicked(data: Location)

        fun onNewHomeClicked(data: Location)

        fun onNewOfficeClicked(data: Location)

        fun onSavedAddressClicked()
    }
}
