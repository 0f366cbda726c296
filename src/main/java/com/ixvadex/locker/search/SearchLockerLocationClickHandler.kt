/*
 * Applies a location the user picked from the search results. When a shipment service type is
 * known, it first records an analytics event with the pickup address and service type. It then
 * sets the location and closes the search input in the same order as the location callbacks.
 */
package com.ixvadex.locker.search

import android.widget.EditText
import com.ixvadex.Analytics
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.locker.R

internal class SearchLockerLocationClickHandler(private val activity: SearchLockerActivity): (Location) -> Unit {
    override fun invoke(location: Location) {
        activity.viewModel.shipmentServiceType?.let {
            val eventInfoMap: HashMap<String, Any> = HashMap()
            eventInfoMap["Pickup Address"] = location.address
            eventInfoMap["Service Type"] = it
            // The shipment type entry is added only when the activity has a shipment type and its
            // translation is non-null.
            activity.shipmentType?.let { shipmentType ->
                shipmentType.translateShipmentType()?.let {it ->
                    eventInfoMap["Shipment Type"] = it
                }
            }

            Analytics.recordEvent(activity.applicationContext, "Select PaxelBox DropOff Location", eventInfoMap)
        }
        activity.viewModel.setLocation(location)
        activity.hideKeyboard()
        activity.findViewById<EditText>(R.id.textAddress).clearFocus()
        activity.viewModel.searchLocation = false
        activity.transformSearchLocker()
        activity.moveToCurrentLocation()
        activity.updateUI()
    }
}
