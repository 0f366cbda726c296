/*
 * Dialog button handler that only dismisses the dialog whose button was clicked.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

class DismissDialogCallback : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
    }
}
