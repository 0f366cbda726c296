/*
 * Applies a computed price and size to the multi-service adapter entry for this coverage's service
 * name. A null service name is passed as an empty string.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import com.ixvadex.R
import com.ixvadex.data.model.shipment.response.RatesByZipcodeResponse

class ServiceSizeUpdater(
    private val fragment: OrderDetailFragment,
    private val coverage: RatesByZipcodeResponse,
) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        with(fragment.multiServiceAdapter) {
            updatePrice(result.first, coverage.serviceName ?: "")
            // The two instant services get the fixed distance string instead of the size in
            // result.second.
            updateSize(
                if (coverage.serviceName == "INSTANT GOSEND" || coverage.serviceName == "INSTANT MULTIDROP") fragment.getString(
                    R.string.up_to_40_km
                ) else result.second, coverage.serviceName ?: ""
            )
        }
    }
}
