/*
 * Wraps the progressive_price_details JSON array; the list and any of its entries may be null.
 */
package com.ixvadex.data.model.shipment

import com.google.gson.annotations.SerializedName

data class ProgressivePriceData(

		@SerializedName("progressive_price_details")
		val ProgressivePriceDetails: List<ProgressivePriceDetail?>?
)
