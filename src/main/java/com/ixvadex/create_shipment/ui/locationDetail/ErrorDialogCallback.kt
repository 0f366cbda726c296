/*
 * Error dialog button handler; a click only dismisses the dialog, with no other effect.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

class ErrorDialogCallback : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
    }
}
