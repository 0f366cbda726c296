package com.ixvadex.shipment.ui.detail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.ixvadex.Analytics
import com.ixvadex.DialogUtils
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.dialog.QRAwbDialog
import com.ixvadex.extension.gone
import com.ixvadex.extension.toast
import com.ixvadex.extension.visible
import com.ixvadex.shipment.rating.ShipmentRatingActivity
import com.ixvadex.utils.NumberUtils

// This file shows part 4 of 12 of the class TransactionDetailFragment. This part holds the
// slide-up detail panel, the rating button, the shipment code copy and QR actions, and the
// tracking hero marker setup. It uses these members, declared in other parts:
//   val viewModel: ShipmentDetailViewModel
//   private fun moveCameraBound(latLngBounds: LatLngBounds, animate: Boolean)
class TransactionDetailFragment : BaseFragment(), OnMapReadyCallback, GoogleMap.OnMapLoadedCallback {

    private var heroMarker: Marker? = null
    private var mMap: GoogleMap? = null
    internal var shipmentDetail: DetailShipment? = null

    // ---------------------------------------------------------------------
    // Slide-up detail panel
    // ---------------------------------------------------------------------
    private fun scrollDetailSlideUpToBottom() {
        // view!! requires this to run while the fragment's view exists.
        view!!.findViewById<NestedScrollView>(com.ixvadex.shipment.R.id.detailSlideUp)
            .fullScroll(View.FOCUS_DOWN)
    }

    // Shows or hides the status details and turns the expand arrow accordingly
    private fun toggleExpandStatus() {
        val expandStatusLayout =
            view!!.findViewById<ConstraintLayout>(com.ixvadex.shipment.R.id.expandStatusLayout)
        // The branch follows the layout's current visibility. INVISIBLE counts as expanded and is
        // collapsed to GONE.
        if (expandStatusLayout.visibility == View.GONE) {
            view!!.findViewById<ConstraintLayout>(com.ixvadex.shipment.R.id.expandStatusLayout).visible()
            view!!.findViewById<ImageView>(com.ixvadex.shipment.R.id.expandOrderImage).rotation = 180f
        } else {
            view!!.findViewById<ConstraintLayout>(com.ixvadex.shipment.R.id.expandStatusLayout).gone()
            view!!.findViewById<ImageView>(com.ixvadex.shipment.R.id.expandOrderImage).rotation = 0f
        }
    }

    // ---------------------------------------------------------------------
    // Actions
    // ---------------------------------------------------------------------
    private fun handleRating() {
        view!!.findViewById<Button>(com.ixvadex.shipment.R.id.ratingBtn).setOnClickListener {
            val intent = Intent(activity, ShipmentRatingActivity::class.java)
            intent.putExtra("data", viewModel.shipmentDetail)
            // Request code 1 marks this launch when the rating screen returns a result.
            startActivityForResult(intent, 1)
        }
    }

    private fun onCopyShipmentCodeClick() {
        view!!.findViewById<ImageButton>(com.ixvadex.shipment.R.id.btnCopy).setOnClickListener {
            val properties = HashMap<String, Any>()
            // A null service type is recorded as an empty string, because the map's values are
            // non-null Any.
            properties["Service Type"] = viewModel.shipmentDetail.serviceType ?: ""
            properties["App Version"] = Analytics.userAppVersion
            Analytics.recordEvent(requireActivity().applicationContext, "Copy Link Button", properties)
            copyShipmentCode()
        }
        view!!.findViewById<ImageButton>(com.ixvadex.shipment.R.id.btnCopyDetail).setOnClickListener {
            val properties = HashMap<String, Any>()
            properties["Service Type"] = viewModel.shipmentDetail.serviceType ?: ""
            properties["App Version"] = Analytics.userAppVersion
            Analytics.recordEvent(requireActivity().applicationContext, "Copy Link Button", properties)
            copyShipmentCode()
        }
        view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.labelShipmentCode).setOnClickListener {
            showQrAwb()
        }
        view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.labelShipmentCodeDetail).setOnClickListener {
            showQrAwb()
        }
    }

    private fun copyShipmentCode() {
        // Both copy buttons read the detail label, so each copies the same code that the QR dialog
        // shows.
        val shipmentCode =
            view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.labelShipmentCodeDetail).text.toString()
        // The cast to a non-null ClipboardManager throws if the fragment has no activity when the
        // click arrives.
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", shipmentCode))
        activity?.toast("Copied to clipboard")
    }

    private fun showQrAwb() {
        val shipmentCode =
            view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.labelShipmentCodeDetail).text.toString()
        val dialog = QRAwbDialog.newInstance(shipmentCode)
        DialogUtils.showDialog(dialog, true, childFragmentManager)
    }

    // ---------------------------------------------------------------------
    // Observers
    // ---------------------------------------------------------------------
    private fun setupTrackingHero() {
        viewModel.observablePositionMarker.observe(viewLifecycleOwner, Observer { markerData ->
            heroMarker?.remove()
            val builder = LatLngBounds.builder()

            // extract data
            val userLatLng = markerData["user"] as LatLng
            val latestCourierLatLng = markerData["courier"] as LatLng

            val userLocation = Location("").apply {
                latitude = userLatLng.latitude
                longitude = userLatLng.longitude
            }

            // With no earlier courier location this falls back to the latest one, so the bearing
            // is taken between identical points and the marker's rotation comes from the fixed
            // offset alone.
            val oldCourierLoc = Location("").apply {
                val latitude = viewModel.oldCourierLocation?.latitude ?: latestCourierLatLng.latitude
                val longitude =
                    viewModel.oldCourierLocation?.longitude ?: latestCourierLatLng.longitude
                this.latitude = latitude
                this.longitude = longitude
            }

            val newCourierLoc = Location("").apply {
                latitude = latestCourierLatLng.latitude
                longitude = latestCourierLatLng.longitude
            }

            // Courier markers are skipped only for a dropshipper shipment whose latest status is
            // not "POD". A null shipmentDetail never skips them, because null == true is false.
            val shouldSkipAddingMarkers = shipmentDetail?.isDropshipper == true &&
                    shipmentDetail?.latestStatus != "POD"

            if (!shouldSkipAddingMarkers) {
                val icon = BitmapDescriptorFactory.fromResource(R.drawable.courier)
                val rotate = oldCourierLoc.bearingTo(newCourierLoc)
                val dropshipper =
                    (mMap?.addMarker(
                            MarkerOptions().position(latestCourierLatLng)
                                .flat(true)
                                .rotation((rotate - 147))
                                .icon(icon)
                                .anchor(.5f, .5f)
                        ))
                heroMarker = dropshipper
                builder.include(dropshipper?.position)
            }

            val latlongBound =
                LatLngBounds.builder().include(userLatLng).include(latestCourierLatLng).build()
            // The camera is fitted to the user and courier only while no earlier courier location
            // exists. Later updates move the marker but leave the camera where it is.
            if (viewModel.oldCourierLocation == null) {
                moveCameraBound(latlongBound, true)
            }
            // Calculate the distance in meters and get eta
            val distanceInMeters: Float = userLocation.distanceTo(newCourierLoc)
            // This treats the courier as covering 60 m per minute, truncated. For example, 900 m
            // gives 15 and shows the minutes text, while 100 m gives 1 and shows the nearby text.
            // Anything under 120 m counts as nearby.
            val mins: Int = distanceInMeters.div(60).toInt()
            if (mins > 1) {
                view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.textEta).text =
                    getString(R.string.eta_mins, NumberUtils.toGermanFormat(mins))
            } else {
                view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.textEta).text =
                    getString(R.string.hero_nearby)
            }
        })
    }
}
