/*
 * Nammu permission result handler: a grant shares the shipment, and a refusal shows a toast only
 * on Android 13 and later.
 */
package com.ixvadex.shipment.ui.detail

import android.os.Build
import android.widget.Toast

import pl.tajchert.nammu.PermissionCallback

class SharePermissionCallback(val fragment: TransactionDetailFragment): PermissionCallback {
    override fun permissionGranted() {
        fragment.shareShipment()
    }

    override fun permissionRefused() {
        // Below Android 13 a refusal passes silently.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Toast.makeText(fragment.requireContext(), "This app needs access to your phone storage.", Toast.LENGTH_SHORT).show()
        }
    }
}
