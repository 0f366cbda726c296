/*
 * Geocodes a free-text address through the shipment repository, passing along the view model's
 * guest flag. It reports the found location to the optional listener, or null on error.
 */
package com.ixvadex.market.checkout

import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.source.Result

internal suspend inline fun getFreeTextGeocode(model: MarketCheckoutViewModel, address: String, noinline listener: ((Location?) -> Unit)?) {
    val params = mapOf("address" to address)
    val result = model.shipmentRepository.getFreeTextGeocode(
        params,
        model.asGuest
    )
    when(result) {
        is Result.Success -> {
            listener?.invoke(result.data)
        }
        is Result.Error -> {
            listener?.invoke(null)
        }
        else -> {}
    }
}
