/*
 * Listens for Firebase snapshots carrying a "position" child and updates the view model's courier
 * marker data. Each update moves the current courier location into oldCourierLocation, parses the
 * new one, chooses the user's target address from the shipment's latest status, and publishes
 * status, user and courier points together to observablePositionMarker.
 */
package com.ixvadex.shipment.ui.detail

import com.google.android.gms.maps.model.LatLng
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import timber.log.Timber

class CourierLocationListener(private val viewModel: ShipmentDetailViewModel) : ValueEventListener {
    override fun onDataChange(data: DataSnapshot) {
        Timber.d("data $data")
        if (data.hasChild("position")) {
            // Save the previous location before it is overwritten, so the old and new positions
            // are both available.
            viewModel.oldCourierLocation = viewModel.courierLocation
            // A missing value gives the string "null", which does not parse, so that coordinate
            // becomes 0.0; for example, latitude "-6.2" gives -6.2.
            viewModel.courierLocation =
                LatLng(
                    data.child("position").child("latitude").value.toString().toDoubleOrNull()
                        ?: 0.0,
                    data.child("position").child("longitude").value.toString().toDoubleOrNull()
                        ?: 0.0
                )
            // A null status becomes "", which is not "RTP", so the delivery address is used.
            val latestStatus = viewModel.shipmentDetail.latestStatus ?: ""

            // While the shipment is "RTP" the user marker is the pickup address, otherwise the delivery address
            val toLat = if ("RTP" == latestStatus) {
                viewModel.shipmentDetail.pickupAddress?.latitude?.toDoubleOrNull() ?: 0.0
            } else {
                viewModel.shipmentDetail.deliveryAddress?.latitude?.toDoubleOrNull() ?: 0.0
            }

            val toLng = if ("RTP" == latestStatus) {
                viewModel.shipmentDetail.pickupAddress?.longitude?.toDoubleOrNull() ?: 0.0
            } else {
                viewModel.shipmentDetail.deliveryAddress?.longitude?.toDoubleOrNull() ?: 0.0
            }

            val toLatLng = LatLng(toLat, toLng)
            val courierLocation = viewModel.courierLocation
            if (courierLocation != null)
                // Observers read the keys "status", "user" and "courier", so these names must stay
                // in step with them.
                viewModel.observablePositionMarker.value =
                    mapOf("status" to latestStatus, "user" to toLatLng, "courier" to courierLocation)

        }
    }

    override fun onCancelled(p0: DatabaseError) {}
}
