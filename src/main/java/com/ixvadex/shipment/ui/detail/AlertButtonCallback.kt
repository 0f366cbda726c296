/*
 * Dialog button handler that asks the fragment to fetch the current location, then closes the
 * dialog.
 */
package com.ixvadex.shipment.ui.detail

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

class AlertButtonCallback(
    private val fragment: TransactionDetailFragment
) : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        fragment.initCurrentLocation()
        dialog.dismiss()
    }
}
