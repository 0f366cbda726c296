/*
 * Holds a tagged place's display address, address, coordinates and region names, and maps it to a
 * shipment Location with coordinates as strings and the raw UTC offset (daylight saving excluded),
 * cut to whole hours, so +5:30 gives 5.
 */
package com.ixvadex.handler

import com.ixvadex.data.model.shipment.Location
import java.util.TimeZone

data class LocationTagging(
	var displayAddress: String,
	var address: String,
	val lat : Double,
	val long : Double,
	var province : String = "",
	var regency : String = "",
	var district : String = "",
	var zipCode : String = "",
	var administrativeArea: String = "",
)

// timezone is the device's raw UTC offset in whole hours
fun LocationTagging.shipmentLocationTransform() = Location(address = address, displayAddress = displayAddress, longitude = long.toString(), latitude = lat.toString(), province = province, regency = regency, district = district, zipCode = zipCode,
	timeZoneOffset = (TimeZone.getDefault().rawOffset / 3600_000), administrativeArea = administrativeArea)
