/*
 * Applies a resolved location: null is ignored; otherwise it saves it on the view model, writes
 * its coordinates into the shared LatLng holder, calls moveCamera with them, and copies
 * currentLocation into draggedLocation.
 */
package com.ixvadex.market.checkout.ui.locationDetail

import com.google.android.gms.maps.model.LatLng
import com.ixvadex.data.model.shipment.Location
import kotlin.jvm.internal.Ref

class UpdateLocationCallback(
    private val fragment: MarketLocationDetailFragment,
    private val latLng: Ref.ObjectRef<LatLng>
) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        if (location == null)
            return

        fragment.viewModel.currentLocationPosition = location
        latLng.element = LatLng(location.latitude.toDouble(), location.longitude.toDouble())
        fragment.moveCamera(latLng.element, false)
        fragment.draggedLocation = fragment.currentLocation
    }
}
