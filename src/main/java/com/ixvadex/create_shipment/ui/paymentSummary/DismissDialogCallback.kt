/*
 * Closes the dialog it receives whenever the alert button is clicked.
 */
package com.ixvadex.create_shipment.ui.paymentSummary

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

class DismissDialogCallback : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
    }

}
