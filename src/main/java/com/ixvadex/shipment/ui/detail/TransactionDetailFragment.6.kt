package com.ixvadex.shipment.ui.detail

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.handler.LocationHandler
import com.ixvadex.handler.LocationPermissionHandler
import com.ixvadex.pages.success.SuccessActivity
import com.ixvadex.shipment.ui.detail.cancelOrder.CancelOrderActivity
import kotlinx.coroutines.launch

class TransactionDetailFragment : BaseFragment(), OnMapReadyCallback,
    GoogleMap.OnMapLoadedCallback {
    var shipmentDetail: DetailShipment? = null

    private lateinit var mLocationHandler: LocationHandler
    private lateinit var mLocationPermissionHandler: LocationPermissionHandler


    /**
     * The location handler takes the permission handler, so that one is built first; each call
     * replaces both.
     */
    private fun initLocationService() {
        activity?.let {
            mLocationPermissionHandler = LocationPermissionHandler(it)
            mLocationHandler = LocationHandler(it, mLocationPermissionHandler)
        }
    }

    /**
     * Must run while attached to an activity; otherwise initLocationService leaves both handlers
     * uninitialized and the isGranted call throws.
     */
    fun initCurrentLocation() {
        // Launching the GPS prompt does not stop this method, so the permission check below still
        // runs.
        checkGPSEnable()
        initLocationService()
        when (mLocationPermissionHandler.isGranted()) {
            true -> {
                // Runs in the fragment's lifecycle scope, so the location update is cancelled when
                // the fragment is destroyed.
                lifecycleScope.launch {
                    mLocationHandler.updateCurrentLocation(CurrentLocationCallback(this@TransactionDetailFragment))
                }
            }
            false -> mLocationPermissionHandler.requestPermission()
        }
    }

    // Sends the user to a prompt screen when GPS is switched off
    private fun checkGPSEnable() {
        val locationManager = activity?.getSystemService(Context.LOCATION_SERVICE)
        // The type check also covers a null activity, which skips the prompt.
        if (locationManager is LocationManager && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            val intent = Intent(activity, SuccessActivity::class.java)
            intent.putExtra("title", getString(com.ixvadex.R.string.location_disable))
            intent.putExtra("body", getString(com.ixvadex.R.string.location_disable_desc))
            intent.putExtra("button", getString(com.ixvadex.R.string.location_disable_button))
            intent.putExtra("logo", com.ixvadex.R.raw.animate_no_address)
            intent.putExtra("location_enable", true)
            activity?.let { it.navigateTo(intent, true) }
        }
    }

    companion object {
        private fun onDetailClick(
            fragment: TransactionDetailFragment,
            shipmentDetail: DetailShipment,
            v: View
        ) {
            fragment.viewModel.isEmptyShipmentLog(EmptyShipmentLogCallback(shipmentDetail, fragment))
        }

        private fun onConfirmReceiveClick(fragment: TransactionDetailFragment, v: View) {
            fragment.showPromptDialog(
                fragment.getString(com.ixvadex.shipment.R.string.confirm_receive_question),
                fragment.getString(com.ixvadex.shipment.R.string.by_confirming),
                fragment.getString(com.ixvadex.shipment.R.string.yes_received),
                fragment.getString(com.ixvadex.R.string.cancel),
                ConfirmReceiveCallback(fragment),
                object : DialogCallback.AlertCallback {
                    // Cancel only closes the dialog; confirming is handled by
                    // ConfirmReceiveCallback.
                    override fun onButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                    }
                }
            )
        }

        private fun onCancelOrderClick(fragment: TransactionDetailFragment, v: View) {
            // requireActivity throws if detached, unlike the null-safe activity call used for the
            // transition below.
            val intent = Intent(fragment.requireActivity(), CancelOrderActivity::class.java)
            intent.putExtra("data", fragment.shipmentDetail)
            // Request code for the cancel-order result
            fragment.startActivityForResult(intent, 555)

            // Called right after starting the activity so the slide animation applies to that
            // transition.
            fragment.activity?.overridePendingTransition(
                com.ixvadex.R.anim.enter_from_right,
                com.ixvadex.R.anim.exit_to_left
            )
        }

        private fun onPaymentMethodClick(fragment: TransactionDetailFragment, v: View) {
            fragment.viewModel.checkPaymentMethod()
        }
    }
}
