/*
 * Closes the dialog when its button is pressed; nothing is read or saved.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import android.app.Dialog
import com.ixvadex.dialog.DialogCallback

/**
 * Dismisses the validation error dialog.
 */
class ErrorValidateCallback : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
    }
}
