/*
 * Callback that, unless it was invoked for a back press, opens the tracking status screen with the
 * shipment detail passed as the data extra and records a View Tracking Status analytics event.
 */
package com.ixvadex.shipment.ui.detail

import android.content.Intent

import com.ixvadex.Analytics
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.extension.navigateTo
import com.ixvadex.shipment.trackingStatus.TrackingStatusActivity

class ViewTrackingStatusCallback(
    val detail: DetailShipment,
    val fragment: TransactionDetailFragment
) : (Boolean) -> Unit {

    override fun invoke(isBackPressed: Boolean) {
        if(!isBackPressed){
            // Any service type other than paxel_xl is reported as Same Day, and a null shipment
            // code is sent as an empty string.
            val analyticMap = hashMapOf<String, Any>(
                "Shipment Code" to (detail.shipmentCode ?: ""),
                "Service Type" to (if (detail.serviceType == "paxel_xl") "Paxel Big" else "Same Day"),
            )

            val activity = fragment.activity
            // With no attached activity, neither the navigation nor the event happens.
            if (activity != null) {
                activity.navigateTo(
                    Intent(activity, TrackingStatusActivity::class.java)
                        .apply {
                            putExtra("data", detail)
                        }
                )

                Analytics.recordEvent(activity, "View Tracking Status", analyticMap)
            }
        }
    }

}
