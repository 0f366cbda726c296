/*
 * Saves each non-null location as the current position, then asks the view model for its zipcode
 * only when there is no quick shipment response, no stored draft pickup coordinates and no
 * payment-change shipment.
 */
package com.ixvadex.create_shipment

import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.shipment.Location

class ZipcodeLookupCallback(private val activity: CreateShipmentActivity) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        location?.let { loc ->
            activity.viewModel.currentLocationPosition = loc
            val payload = ZipcodeByAddressPayload(listOf(
                    IntegrasiaPayload(
                            loc.address,
                            loc.displayAddress,
                            loc.latitude,
                            loc.longitude
                    )
            ))
            if (activity.quickShipmentResponse == null) {
                val draftShipmentDetail = activity.draftShipment
                // Elvis binds tighter than ==, so a missing draft, pickup or latitude counts as
                // "0"; a draft latitude of "-6.2" gives false and skips the lookup.
                val isEmptyAddress = draftShipmentDetail?.pickup?.latitude ?: "0" == "0"
                if (isEmptyAddress && activity.changePaymentShipment == null) {
                    activity.viewModel.getZipcodeByAddress(payload, loc)
                }
            }
        }
    }

}
