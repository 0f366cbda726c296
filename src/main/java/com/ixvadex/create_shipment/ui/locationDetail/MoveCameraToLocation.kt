/*
 * For a non-null location, stores it as the view model's current position, moves the map camera
 * there without animation flag set, and syncs the dragged location; null input does nothing.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import com.google.android.gms.maps.model.LatLng
import com.ixvadex.data.model.shipment.Location

import kotlin.jvm.internal.Ref

class MoveCameraToLocation(
    private val fragment: LocationDetailFragment,
    private val latLng: Ref.ObjectRef<LatLng>
) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        location?.let { loc ->
            fragment.viewModel.currentLocationPosition = loc
            LatLng(loc.latitude.toDouble(), loc.longitude.toDouble()).apply {
                // Writes through the shared Ref, so code holding the same Ref sees the new point.
                latLng.element = this
                fragment.moveCamera(this, false)
                fragment.draggedLocation = fragment.currentLocation
            }
        }
    }
}
