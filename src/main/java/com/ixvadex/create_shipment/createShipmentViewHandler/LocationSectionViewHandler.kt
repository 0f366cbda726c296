/*
 * Keeps the pickup and delivery locations chosen for a shipment and shows them in a LocationDetail
 * component as the sender and recipient text. The constructor attaches the location click listener
 * straight away. Quick-address suggestions appear only after initializeQuickAddress is called. The
 * section counts as valid only when both locations are set.
 */
package com.ixvadex.create_shipment.createShipmentViewHandler

import android.content.Context
import com.ixvadex.create_shipment.ui.locationDetail.QuickAddressAdapter
import com.ixvadex.create_shipment.component.LocationDetail
import com.ixvadex.data.model.shipment.Location

class LocationSectionViewHandler(
        locationDetailListener: LocationDetail.LocationDetailListener,
        private val componentLocationDetail: LocationDetail
) {

    private lateinit var mQuickAddressAdapter: QuickAddressAdapter
    var currentPickup: Location? = null
    var currentDelivery: Location? = null

    init {
        componentLocationDetail.setOnLocationClickListener(locationDetailListener)
    }

    fun initializeQuickAddress(quickAddressClickListener: LocationDetail.QuickAddressClickListener) {
        componentLocationDetail.quickAddressVisibility(true)
        // Any item click is passed on through onQuickAddressClick without the tapped item, so the
        // listener cannot tell which suggestion was chosen.
        mQuickAddressAdapter = QuickAddressAdapter().apply { addOnItemClickListener { quickAddressClickListener.onQuickAddressClick() } }
        componentLocationDetail.setSuggestionAdapter(mQuickAddressAdapter)
    }

    fun updatePickupLocation(location: Location) {
        currentPickup = location

        componentLocationDetail.setSender(location.name, location.displayAddress)
        checkValidity()
    }

    fun updateDeliveryLocation(location: Location) {
        currentDelivery = location
        componentLocationDetail.setRecipient(location.name, location.displayAddress)
        checkValidity()
    }

    fun selectLocation(context: Context, requestCode: Int) {

    }

    /**
     * Nothing in this class sets either field back to null, so once both update methods have run
     * this stays true.
     */
    fun checkValidity(): Boolean {
        return currentPickup != null && currentDelivery != null
    }

}
