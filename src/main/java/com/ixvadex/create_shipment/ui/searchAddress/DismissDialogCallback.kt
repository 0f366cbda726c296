/*
 * Button handler that only closes the dialog it was called from.
 */
package com.ixvadex.create_shipment.ui.searchAddress

import android.app.Dialog
import com.ixvadex.dialog.DialogCallback

class DismissDialogCallback : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
    }
}
