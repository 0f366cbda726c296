/*
 * Implements an alert callback whose button press simply dismisses the dialog.
 */
package com.ixvadex.main.shipment

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

class DismissAlertCallback : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
    }
}
