package com.ixvadex.shipment.ui.detail

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseFragment
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.handler.LocationHandler
import com.ixvadex.handler.LocationPermissionHandler
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.shipment.R
import kotlinx.coroutines.launch
import pl.tajchert.nammu.Nammu

class TransactionDetailFragment : BaseFragment(), OnMapReadyCallback, GoogleMap.OnMapLoadedCallback {

    private lateinit var mLocationHandler: LocationHandler
    private lateinit var mLocationPermissionHandler: LocationPermissionHandler

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            // Nammu's failures are caught so that the request-code 9 handling below still runs.
            Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        when (requestCode) {
            9 -> // Permissions granted
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Background location is asked for only after the foreground permission has
                    // been granted.
                    mLocationPermissionHandler.requestBackgroundPermission()
                    lifecycleScope.launch { mLocationHandler.updateCurrentLocation(::locationUpdateCallback) }
                }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1122 ->
                    if (activity != null) {
                        activity?.onBackPressed()
                    } else {
                        viewModel.getDetailShipment()
                    }
                ACTIVITY_CODE -> if (data != null) {
                    val ratingValue = requireView().findViewById<TextView>(R.id.rating)
                    ratingValue.text = data.getStringExtra("rating")
                    val ratingBtn = requireView().findViewById<Button>(R.id.ratingBtn)
                    // Once a rating comes back, its text is shown and the rating button is hidden.
                    ratingBtn.visibility = View.GONE
                }
                LOCKER_RATING_RESULT_CODE -> {
                    viewModel.dataComingFrom = "history"
                    // The argument is true only when isPickupLocker is exactly false; a null value
                    // passes false, like a pickup locker.
                    viewModel.getDetailShipment(viewModel.shipmentDetail.isPickupLocker == false)
                    if (viewModel.shipmentDetail.isPickupLocker == true) {
                        // Navigating to qr screen after the rating for pickup delivery.
                        findNavController().navigate(TransactionDetailFragmentDirections.actionTransactionDetailFragmentToQrShipmentLockerFragment())
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            when (requestCode) {
                // A cancelled locker rating still reloads the shipment detail.
                LOCKER_RATING_RESULT_CODE -> viewModel.getDetailShipment()
            }
        }
    }

    private fun renderError(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                requireActivity().navigateForResultTo(
                    2212,
                    NoInternetErrorActivity::class.java
                )
            }
            ErrorType.SERVER_ERROR -> {
                requireActivity().navigateForResultTo(
                    2211,
                    ServerErrorActivity::class.java
                )
            }
            else -> if (error.messageId != null) {
                // messageId is already known to be non-null here, so the 0 fallback never reaches
                // getString.
                showAlertDialog(
                    "Error",
                    getString(error.messageId ?: 0),
                    "OK"
                )
            } else {
                // A null message shows an empty body under the attention title.
                showAlertDialog(
                    getString(com.ixvadex.R.string.attention),
                    error.message ?: "",
                    getString(com.ixvadex.R.string.close)
                )
            }
        }
    }

    companion object {
        const val ACTIVITY_CODE = 1
        const val LOCKER_RATING_RESULT_CODE = 555
    }
}
