/*
 * Builds a Location from a fetched place and the first IADB response, then passes it to the result
 * callback. Coordinates come from the place and region fields from the response. A stored address
 * with the same address and displayed address adds its label, phone, code and note, and marks it
 * saved. Loading is always dismissed, but an empty list yields no result.
 */
package com.ixvadex.pages.locationSelector.selectLocation

import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.ixvadex.data.model.integrasia.IntegrasiaResponse
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.dismissLoading
import java.util.TimeZone

class PlaceDetailResponseHandler(
	private val fragment: SelectLocationFragment,
	private val address: String,
	private val displayAddress: String,
	private val placeResponse: FetchPlaceResponse,
	private val result: (Location) -> Unit
) : (List<IntegrasiaResponse>) -> Unit {
	override fun invoke(itData: List<IntegrasiaResponse>) {
		val response = itData.firstOrNull()
		fragment.dismissLoading()
		response?.let {

			// Missing coordinates become Double.MIN_VALUE as text. The offset is in whole hours:
			// 25,200,000 ms gives 7.
			val locationTemp = Location(
				address = address,
				displayAddress = displayAddress,
				longitude = placeResponse.place.latLng?.longitude?.toString() ?: Double.MIN_VALUE.toString(),
				latitude = placeResponse.place.latLng?.latitude?.toString() ?: Double.MIN_VALUE.toString(),
				province = it.provinsi ?: "",
				regency = it.kabkot ?: "",
				district = it.kecamatan ?: "",
				village = it.desa ?: "",
				zipCode = it.post_code ?: "",
				timeZoneOffset = TimeZone.getDefault().rawOffset / (60 * 60 * 1000),
				administrativeArea = it.provinsi ?: "",
				phCode = it.ph_code ?: "",
				clusterAreaCode = it.cluster_area_code ?: "",
			)
			val storedAddress = fragment.viewModel.addresses.filter { it.displayed_address == displayAddress && it.address == address }
			if (storedAddress.isNotEmpty()) {
				val stored = storedAddress[0]
				locationTemp.name = stored.label
				locationTemp.phone = stored.phone
				locationTemp.address_code = stored.address_code
				locationTemp.isSaved = true
				locationTemp.note = stored.additional_detail
			}
			result(locationTemp)
		}
	}
}
