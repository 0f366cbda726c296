package com.ixvadex.shipment.ui.detail

import android.graphics.Bitmap
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvadex.Analytics
import com.ixvadex.EventObserver
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.WorkaroundMapFragment
import com.ixvadex.component.datetimeslot.DateTimeSlotPicker
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.model.shipment.deliveryMaxTime
import com.ixvadex.data.model.shipment.deliveryMinTime
import com.ixvadex.data.model.shipment.pickupMaxTime
import com.ixvadex.data.model.shipment.pickupMinTime
import com.ixvadex.data.model.shipment.request.RescheduleArrivalTimePayload
import com.ixvadex.data.model.shipment.request.ReschedulePickupTimePayload
import com.ixvadex.extension.dateToString
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.shipment.R
import timber.log.Timber
import kotlin.math.abs

class TransactionDetailFragment : BaseFragment(), OnMapReadyCallback, GoogleMap.OnMapLoadedCallback {

    private var heroMarker: Marker? = null
    private var mMap: GoogleMap? = null
    private var shipmentDetail: DetailShipment? = null

    private var pickupTimeSlotBehavior: BottomSheetBehavior<DateTimeSlotPicker>? = null
    private var arrivalTimeSlotBehavior: BottomSheetBehavior<DateTimeSlotPicker>? = null


    fun trackingLatLon() {
        val latLng = LatLng(viewModel.trackLatitude, viewModel.trackLongitude)
        // A position of exactly 0.0 on either axis counts as no fix, so no van marker is drawn.
        if (viewModel.show && viewModel.trackLatitude != 0.0 && viewModel.trackLongitude != 0.0) {
            val vanIcon = BitmapDescriptorFactory.fromResource(com.ixvadex.R.drawable.img_van)
            heroMarker =
                mMap?.addMarker(
                    MarkerOptions().position(latLng).flat(true).icon(vanIcon)
                        .let { it.anchor(0.5f, 0.5f) },
                )

            val updateCamera = CameraUpdateFactory.newLatLngZoom(latLng, 17f)
            // Only the first fix moves the camera. Once an old courier location exists, the camera
            // is left where it is.
            if (viewModel.oldCourierLocation == null) {
                mMap?.animateCamera(updateCamera)
            }
        }
    }

    fun moveCamera(latlong: LatLng, animate: Boolean = true) {
        if (animate) {
            mMap?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latlong,
                    17f,
                ),
            )
        } else {
            mMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latlong,
                    17f,
                ),
            )
        }
    }

    private fun moveCameraBound(latLngBounds: LatLngBounds, animate: Boolean = true) {
        Timber.i("Map camera moved to $latLngBounds")
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.map) as WorkaroundMapFragment?

        val width = mapFragment?.view?.measuredWidth ?: resources.displayMetrics.widthPixels
        val height = mapFragment?.view?.measuredHeight ?: resources.displayMetrics.heightPixels
        // Both sides use the smaller dimension, with a quarter of it as padding. For example,
        // 1080x1920 gives a 1080x1080 box with 270 px padding.
        val scale = width.coerceAtMost(height)

        try {
            if (animate) {
                mMap?.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(latLngBounds, scale, scale, scale / 4),
                )
            } else {
                mMap?.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(latLngBounds, scale, scale, scale / 4),
                )
            }
        } catch (ignored: RuntimeException) {
        }
    }

    private fun addMarkerOnMap(
        latLong: LatLng,
        iconId: Int? = null,
        iconBitmap: Bitmap? = null,
        id: Int? = null,
        markerTag: Any? = null,
    ) = let {
        // iconId takes precedence over iconBitmap when both are given.
        val descriptor = if (iconId != null) {
            BitmapDescriptorFactory.fromResource(iconId)
        } else {
            BitmapDescriptorFactory.fromBitmap(iconBitmap)
        }

        mMap?.addMarker(
            MarkerOptions().position(latLong).icon(descriptor)
                .anchor(0.5f, if (iconId != null && id == null) 0.5f else 1f),
        )?.also {
            // The tag is only written when one is given.
            if (markerTag != null) {
                it.tag = markerTag
            }
        }
    }


    private fun setupSlideUpTimeSlot() {

        val sheet = requireView().findViewById<DateTimeSlotPicker>(R.id.timeSlotPickerSlideUp)
        pickupTimeSlotBehavior = BottomSheetBehavior.from(sheet)
        val sheetArrival =
            requireView().findViewById<DateTimeSlotPicker>(R.id.timeSlotArrivalSlideUp)
        arrivalTimeSlotBehavior = BottomSheetBehavior.from(sheetArrival)

        // Sheet states are driven through the view model, so both sheets start hidden via the
        // observers below.
        viewModel.updateStatePickupTimeSlot(BottomSheetBehavior.STATE_HIDDEN)
        viewModel.updateStateArrivalTimeSlot(BottomSheetBehavior.STATE_HIDDEN)

        requireView().findViewById<View>(R.id.blackTransparent).gone()

        viewModel.pickupTimeSlotListener.observe(viewLifecycleOwner, {
            // Hiding a bottom sheet needs isHideable to be true, so it is set before the state. It
            // stays true only while the sheet is hidden, so an open sheet can be dragged down but
            // not swiped off screen.
            pickupTimeSlotBehavior?.isHideable = (it == BottomSheetBehavior.STATE_HIDDEN)
            pickupTimeSlotBehavior?.state = it
        })

        viewModel.arrivalTimeSlotListener.observe(viewLifecycleOwner, {
            arrivalTimeSlotBehavior?.isHideable = (it == BottomSheetBehavior.STATE_HIDDEN)
            arrivalTimeSlotBehavior?.state = it
        })

        val pickup = requireView().findViewById<DateTimeSlotPicker>(
            R.id.timeSlotPickerSlideUp,
        )
        // The sheet closes first. Nothing is sent if shipmentDetail is still null.
        pickup.addOnSelectListener { date, timeDetail ->
            viewModel.updateStatePickupTimeSlot(BottomSheetBehavior.STATE_HIDDEN)

            shipmentDetail?.run {
                val phone = pickupAddress?.phone ?: ""
                val address = pickupAddress?.address ?: ""
                // An unformattable date is sent as "0000-00-00", and missing slot times are sent
                // as 0.
                val dateString = date.dateToString(requireContext()) ?: "0000-00-00"
                val minTime = timeDetail.deliveryMinTime() ?: 0
                val pickup = timeDetail.pickupMinTime() ?: 0
                val pickupArrival = timeDetail.pickupMaxTime() ?: 0

                val payload = ReschedulePickupTimePayload(
                    phone,
                    address,
                    dateString,
                    minTime,
                    pickup,
                    pickupArrival,
                    viewModel.user.language,
                )

                // A missing shipment code is sent as an empty string.
                viewModel.reschedulePickupTime(shipmentCode ?: "", payload)
            }
        }

        val arrival = requireView().findViewById<DateTimeSlotPicker>(
            R.id.timeSlotArrivalSlideUp,
        )
        arrival.addOnSelectListener { date, timeDetail ->
            viewModel.updateStateArrivalTimeSlot(BottomSheetBehavior.STATE_HIDDEN)

            shipmentDetail?.run {
                val dateString = date.dateToString(requireContext()) ?: "0000-00-00"
                val minTime = timeDetail.deliveryMinTime() ?: 0
                val maxTime = timeDetail.deliveryMaxTime() ?: 0

                val payload = RescheduleArrivalTimePayload(dateString, minTime, maxTime, viewModel.user.language)

                viewModel.rescheduleArrivalTime(shipmentCode ?: "", payload)
            }
        }

        // Analytics is recorded only when the event carries a value and the fragment has an
        // activity. The detail is reloaded either way.
        viewModel.reschedulePickupTimeEvent.observe(viewLifecycleOwner, EventObserver {
            it?.apply {
                activity?.run {
                    Analytics.recordEvent(applicationContext, "Rescheduled Pickup Time", this@apply)
                }
            }
            viewModel.getDetailShipment()
        })

        viewModel.rescheduleArrivalTimeEvent.observe(viewLifecycleOwner, EventObserver {
            it?.apply {
                activity?.run {
                    Analytics.recordEvent(applicationContext, "Rescheduled Delivery Time", this@apply)
                }
            }
            viewModel.getDetailShipment()
        })

        // Tapping the dimmed backdrop closes both sheets.
        requireView().findViewById<View>(R.id.blackTransparent).setOnClickListener {
            viewModel.updateStatePickupTimeSlot(BottomSheetBehavior.STATE_HIDDEN)
            viewModel.updateStateArrivalTimeSlot(BottomSheetBehavior.STATE_HIDDEN)
        }

        pickupTimeSlotBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottonSheet: View, newState: Int) {
            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                // React to dragging events
                val fade = when {
                    slideOffset.isNaN() -> 1f
                    slideOffset < 0f -> 1f - abs(slideOffset)
                    slideOffset < 1f -> abs(slideOffset) - 1f
                    else -> 1f
                }
                println(slideOffset.toString() + " : " + fade)
                // The backdrop alpha follows the sheet offset, which runs from -1 (hidden) through
                // 0 (collapsed) to 1 (expanded).
                requireView().findViewById<View>(R.id.blackTransparent).alpha = slideOffset
                // At fully hidden or collapsed the backdrop is removed so it no longer catches
                // taps.
                if (slideOffset == -1f || slideOffset == 0f) {
                    requireView().findViewById<View>(R.id.blackTransparent).gone()
                } else {
                    requireView().findViewById<View>(R.id.blackTransparent).visible()
                }
            }
        })

        arrivalTimeSlotBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottonSheet: View, newState: Int) {
            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                val fade = when {
                    slideOffset.isNaN() -> 1f
                    slideOffset < 0f -> 1f - abs(slideOffset)
                    slideOffset < 1f -> abs(slideOffset) - 1f
                    else -> 1f
                }
                println(slideOffset.toString() + " : " + fade)
                requireView().findViewById<View>(R.id.blackTransparent).alpha = slideOffset
                // Same backdrop rule as the pickup sheet: it is gone only at -1 or 0.
                if (slideOffset == -1f || slideOffset == 0f) {
                    requireView().findViewById<View>(R.id.blackTransparent).gone()
                } else {
                    requireView().findViewById<View>(R.id.blackTransparent).visible()
                }
            }
        })
    }

}
