/*
 * Builds a completed copy of searchLocation from a place lookup and hands it to result.
 * Coordinates and address text come from location, region fields from the first response. The
 * loading indicator is dismissed before the list is checked, so an empty list hides it without
 * calling result.
 */
package com.ixvadex.create_shipment.ui.searchAddress

import com.ixvadex.data.model.integrasia.IntegrasiaResponse
import com.ixvadex.data.model.shipment.Location
import java.util.TimeZone

internal class PlaceDetailLookupCallback(
    private val fragment: SearchAddressFragment,
    private val searchLocation: Location,
    private val result: (location: Location) -> Unit,
    private val location: Location
) :
    (List<IntegrasiaResponse>) -> Unit {
    override fun invoke(list: List<IntegrasiaResponse>) {
        val firstOrNull = list.firstOrNull()
        fragment.dismissLoading()
        // Works on searchLocation.copy(), so these assignments do not touch searchLocation itself.
        val immutable = searchLocation.copy()
        if (firstOrNull != null) {
            immutable.apply {
                // The address is taken from location.value, not location.address.
                address = location.value
                displayAddress = location.displayAddress
                longitude = location.longitude
                latitude = location.latitude
                province = firstOrNull.provinsi ?: ""
                regency = firstOrNull.kabkot ?: ""
                district = firstOrNull.kecamatan ?: ""
                village = firstOrNull.desa ?: ""
                zipCode = firstOrNull.post_code ?: ""
                // raw offset converted from milliseconds to whole hours
                timeZoneOffset = TimeZone.getDefault().rawOffset / 3600000
                // Integer division truncates the offset, so a 5.5-hour zone (19800000 ms) gives 5.
                administrativeArea = firstOrNull.provinsi ?: ""
                phCode = firstOrNull.ph_code ?: ""
                clusterAreaCode = firstOrNull.cluster_area_code ?: ""
            }
            result(immutable)
        }

    }
}
