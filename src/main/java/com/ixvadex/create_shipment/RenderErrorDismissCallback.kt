/*
 * Alert button handler that only closes the dialog and takes no other action.
 */
package com.ixvadex.create_shipment

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

class RenderErrorDismissCallback : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
    }
}
