package com.ixvadex.create_shipment.ui.locationDetail

import android.view.View
import androidx.core.view.ViewCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.ixvadex.Analytics
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.WorkaroundMapFragment
import com.ixvadex.create_shipment.databinding.FragmentLocationDetailBinding
import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.px
import com.ixvadex.extension.translateShipmentType
import java.util.Timer
import java.util.TimerTask

// Map setup when the map is ready, the layout wait, and the "use this location" button handling.
// It uses these members declared elsewhere in the class:
//   val viewModel: CreateShipmentViewModel
//   val parentActivity: CreateShipmentActivity
//   fun moveCamera(latlong: LatLng, animate: Boolean)
class LocationDetailFragment : BaseFragment(), OnMapReadyCallback {

  private var binding: FragmentLocationDetailBinding? = null
  var routeType: Int = 0
  private var mMap: GoogleMap? = null
  var draggedLocation: Location? = null


  override fun onMapReady(googleMap: GoogleMap) {
    // The padding needs the layout's real height, so setup runs now only if layout is already
    // done; otherwise it waits for the next layout pass.
    binding?.constraintLayout?.let { layout ->
      if (ViewCompat.isLaidOut(layout) && !layout.isLayoutRequested) {
        mMap = googleMap
        mMap?.setMapStyle(
          MapStyleOptions.loadRawResourceStyle(
            context, R.raw.map_style
          )
        )
        // Bottom padding leaves only the top 320.px of the layout as the map's active area, so the
        // camera target sits in the middle of that strip. For example, a 1200 px layout with
        // 320.px = 960 px gives a 240 px bottom padding.
        mMap?.setPadding(0, 0, 0, layout.height - 320.px)
        // The my-location layer is enabled only when permission is granted; the Maps SDK throws a
        // SecurityException otherwise.
        if (parentActivity.mLocationPermissionHandler.isGranted())
          mMap?.isMyLocationEnabled = true
        mMap?.uiSettings?.isZoomControlsEnabled = false
        mMap?.uiSettings?.isMyLocationButtonEnabled = false
        mMap?.isBuildingsEnabled = false
        (childFragmentManager.findFragmentById(com.ixvadex.create_shipment.R.id.map) as WorkaroundMapFragment).apply {
          setListener(OnMapReadyTouchListener(this@LocationDetailFragment))
        }
        moveCamera(
          LatLng(
            viewModel.getCurrentLocationPosition().latitude.toDouble(),
            viewModel.getCurrentLocationPosition().longitude.toDouble()
          ), false
        )
        // This seeds draggedLocation with the starting position, so it is set before the user
        // drags.
        draggedLocation = viewModel.getCurrentLocationPosition()
      } else {
        layout.addOnLayoutChangeListener(object :
          View.OnLayoutChangeListener {
          override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
          ) {
            // The listener removes itself first so the map setup runs once, not on every later
            // layout change.
            view.removeOnLayoutChangeListener(this)
            mMap = googleMap
            mMap?.setMapStyle(
              MapStyleOptions.loadRawResourceStyle(
                context, R.raw.map_style
              )
            )
            mMap?.setPadding(0, 0, 0, view.height - 320.px)
            if (parentActivity.mLocationPermissionHandler.isGranted()) mMap?.isMyLocationEnabled =
              true
            mMap?.uiSettings?.isZoomControlsEnabled = false
            mMap?.uiSettings?.isMyLocationButtonEnabled = false
            mMap?.isBuildingsEnabled = false
            (childFragmentManager.findFragmentById(com.ixvadex.create_shipment.R.id.map) as WorkaroundMapFragment).apply {
              setListener(OnMapReadyTouchListener(this@LocationDetailFragment))
            }
            var pos = LatLng(
              viewModel.getCurrentLocationPosition().latitude.toDouble(),
              viewModel.getCurrentLocationPosition().longitude.toDouble()
            )
            moveCamera(
              pos, false
            )
            draggedLocation = viewModel.getCurrentLocationPosition()
          }
        })
      }
    }


    // This listener can fire before the deferred setup finishes; while mMap is still null, the
    // click only records analytics.
    binding?.selectMapBtn?.setOnClickListener { view ->
      Analytics.recordEvent(
        requireContext(),
        "Use This Location Button",
        hashMapOf(
          "Login Status" to viewModel.isSignIn(),
          "Address Page" to (if (routeType == 0) "Sender" else "Receiver"),
          "Service Type" to (viewModel.getShipmentServiceType() ?: "").ifEmpty {
            "SAMEDAY"
          },
          "Shipment Creation Type" to viewModel.getShipmentType().translateShipmentType(),
        ),
        facebook = true
      )
      // The picked location is the camera target, the centre of the padded area.
      val currentLocation = mMap?.cameraPosition?.target

      currentLocation?.let {

        val location = parentActivity.mLocationHandler?.getLocationTagging(
          it.latitude,
          it.longitude
        )
        location?.let { loc ->
          viewModel.getZipcodeByAddress(
            zipcodePayload = ZipcodeByAddressPayload(
              listOf(
                IntegrasiaPayload(
                  loc.address,
                  loc.displayAddress,
                  loc.latitude,
                  loc.longitude
                )
              )
            ),
            biker = Location(
              address = loc.address,
              displayAddress = loc.displayAddress,
              long = loc.longitude,
              lat = loc.latitude
            ),
            callback = ZipcodeCallback(this@LocationDetailFragment)
          )
        }
      }
    }
    // TimerTask runs off the main thread, so the work is posted back to the UI thread. It is
    // skipped if the fragment is no longer attached to an activity.
    Timer().schedule(object : TimerTask() {
      override fun run() {
        // this code will be executed after half a second
        activity?.runOnUiThread(OnMapReadyRunnable(this@LocationDetailFragment))
      }
    }, 500)
  }

}
