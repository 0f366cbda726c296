/*
 * Wraps a place-detail lookup: it always dismisses the loading indicator, sets isRateCalled to
 * whether an error occurred and passes the location on to result either way. On error, the error
 * is shown only after result has run.
 */
package com.ixvadex.market.checkout.ui.locationDetail

import com.ixvadex.AppError
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.dismissLoading

class PlaceDetailCallback(
    private val fragment: MarketLocationDetailFragment,
    private val result: (Location) -> Unit
) : (Location, AppError?) -> Unit {
    override fun invoke(resultLocation: Location, e: AppError?) {
        if (e != null) {
            fragment.dismissLoading()
            fragment.isRateCalled = true
            result(resultLocation)
            fragment.handleError(e)
        } else {
            fragment.dismissLoading()
            fragment.isRateCalled = false
            result(resultLocation)
        }
    }
}
