/*
 * Receives the answer to the fragment's permission request: a grant calls shareShipment on that
 * same fragment, while a refusal ends the share with at most a short toast.
 */
package com.ixvadex.shipment.ui.detail

import android.os.Build
import android.widget.Toast
import pl.tajchert.nammu.PermissionCallback

/**
 * Continues sharing from TransactionDetailInstantFragment once its storage or media permission
 * request is answered.
 */
class InstantSharePermissionCallback(private val fragment: TransactionDetailInstantFragment) : PermissionCallback {
    override fun permissionGranted() {
        fragment.shareShipment()
    }

    override fun permissionRefused() {
        // Below API level 33 a refusal passes with no message; from 33 up the user sees a short
        // storage notice.
        if (Build.VERSION.SDK_INT >= 33) {
            Toast.makeText(
                fragment.requireContext(),
                "This app needs access to your phone storage.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
