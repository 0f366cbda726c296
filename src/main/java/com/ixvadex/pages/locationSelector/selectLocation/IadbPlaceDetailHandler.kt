package com.ixvadex.pages.locationSelector.selectLocation

import com.ixvadex.data.model.integrasia.IntegrasiaResponse
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.dismissLoading
import java.util.TimeZone

/**
 * Builds a detailed [Location] from the IADB response.
 *
 * The address, displayed address, longitude and latitude are taken from [location],
 * the rest of the detail is obtained from IADB.
 *
 * The result is then passed back to caller.
 */
class IadbPlaceDetailHandler(
	private val fragment: SelectLocationFragment,
	private val location: Location,
	private val result: (Location) -> Unit
) : (List<IntegrasiaResponse>) -> Unit
{
	override fun invoke(itData: List<IntegrasiaResponse>) {
		val iadbData = itData.firstOrNull()
		// Dismissed before the null check, so an empty list still closes loading; result is then
		// not called.
		fragment.dismissLoading()

		iadbData?.let {

			// utc_offset truncates to whole hours of the device zone's raw offset, so a +5:30 zone
			// gives 5.
			val detailedLocation = Location(
				address = location.value,
				displayAddress = location.displayAddress,
				longitude = location.longitude,
				latitude = location.latitude,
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

			// Both displayed address and value must match a saved entry; the first match supplies
			// label, phone, code and note.
			val storedAddress = fragment.viewModel.addresses.filter {
				it.displayed_address == location.displayAddress && it.address == location.value }
			if (!storedAddress.isEmpty()) {
				val stored = storedAddress[0]
				detailedLocation.name = stored.label
				detailedLocation.phone = stored.phone
				detailedLocation.address_code = stored.address_code
				detailedLocation.isSaved = true
				detailedLocation.note = stored.additional_detail
			}
			result(detailedLocation)
		}
	}
}
