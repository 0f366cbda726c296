package com.ixvadex.shipment.ui.detail

import com.google.android.gms.maps.model.LatLng
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import timber.log.Timber

class CourierLocationLogsListener(private val viewModel: ShipmentDetailViewModel) :
    ValueEventListener {
    override fun onDataChange(data: DataSnapshot) {
        Timber.d("data $data")
        if (data.hasChild("position")) {
            // The previous position is saved before it is overwritten, so both old and new courier
            // positions stay available.
            viewModel.oldCourierLocation = viewModel.courierLocation
            // A missing or non-numeric coordinate becomes 0.0 instead of skipping the update.
            viewModel.courierLocation =
                LatLng(
                    data.child("position").child("latitude").value.toString().toDoubleOrNull() ?: 0.0,
                    data.child("position").child("longitude").value.toString().toDoubleOrNull() ?: 0.0
                )
            var latestStatus = viewModel.shipmentDetail.latestStatus ?: ""
            // The newest log entry (the last: logs run oldest first) overrides the latest status
            if (viewModel.shipmentDetail.logs?.isNotEmpty() == true) {
                // A null status there becomes "", which is not "RTP", so the delivery address is used.
                latestStatus = viewModel.shipmentDetail.logs!!.last().status ?: ""
            }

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
                // The map keys match CourierLocationListener's, so both listeners feed the same
                // observer.
                viewModel.observablePositionMarker.value =
                    mapOf(
                        "status" to latestStatus,
                        "user" to toLatLng,
                        "courier" to courierLocation
                    )

        }
    }

    /**
     * Cancellation is ignored, so the markers keep their last values.
     */
    override fun onCancelled(p0: DatabaseError) {}
}
