/*
 * Takes a price and size pair and pushes it into the fragment's two multi-service adapters, keyed
 * by this coverage's service name. A null name becomes an empty string. The price goes to both
 * adapters; the size goes only to the dialog adapter.
 */
package com.ixvadex.create_shipment.ui.createShipment

import com.ixvadex.R
import com.ixvadex.data.model.shipment.response.RatesByZipcodeResponse

internal class ServicePriceUpdater(
    private val fragment: CreateShipmentFragment,
    private val coverage: RatesByZipcodeResponse
) : Function1<Pair<Int, String>, Unit> {
    override fun invoke(result: Pair<Int, String>) {
        fragment.multiServiceAdapter.updatePrice(result.first, coverage.serviceName ?: "")
        fragment.multiServiceInDialogAdapter.updatePrice(result.first, coverage.serviceName ?: "")

        (if (coverage.serviceName == "INSTANT GOSEND" || coverage.serviceName == "INSTANT MULTIDROP") {
            // For these two instant services, a fixed range string replaces the size from the
            // pair.
            fragment.getString(R.string.up_to_40_km)
        } else {
            result.second
        }).let { size ->
            fragment.multiServiceInDialogAdapter.updateSize(size, coverage.serviceName ?: "")
        }
    }
}
