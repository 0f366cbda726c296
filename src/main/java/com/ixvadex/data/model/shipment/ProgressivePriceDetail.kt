/*
 * Gson maps one entry's weight bounds and prices from snake_case keys; every field is nullable, so
 * a missing key leaves null.
 */
package com.ixvadex.data.model.shipment

import com.google.gson.annotations.SerializedName

data class ProgressivePriceDetail(

	@SerializedName("weight_maximum_price")
	val weightMaximumPrice: Int?,

	@SerializedName("weight_maximum")
	val weightMaximum: Int?,

	@SerializedName("weight_minimum")
	val weightMinimum: Int?,

	@SerializedName("base_price")
	val baseprice: Int?,

	@SerializedName("progressive_price")
	val progressivePrice: Int?

)
