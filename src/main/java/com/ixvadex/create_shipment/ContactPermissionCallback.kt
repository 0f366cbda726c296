/*
 * Turns a granted contact permission into an event on the shipment screen's view model.
 */
package com.ixvadex.create_shipment

import pl.tajchert.nammu.PermissionCallback

class ContactPermissionCallback(private val activity: CreateShipmentActivity) : PermissionCallback {
    /**
     * A refusal fires no event.
     */
    override fun permissionRefused() {

    }

    override fun permissionGranted() {
        activity.viewModel.responsePermissionContactEvent.value = true
    }

}
