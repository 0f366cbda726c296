package com.ixvadex.data.model.shipment

import com.google.gson.annotations.SerializedName

/**
 * Represents a shipment price response.
 */
data class ShipmentPriceResponse(
	val from: String,
	val to: String,
	@SerializedName("is_allowed") val isAllowed: Boolean,
	@SerializedName("price_code") val priceCode: String,
	@SerializedName("zipcode_origin") val zipcodeOrigin: String,
	@SerializedName("zipcode_destination") val zipcodeDestination: String,
	val prices: List<Parcel>
)
