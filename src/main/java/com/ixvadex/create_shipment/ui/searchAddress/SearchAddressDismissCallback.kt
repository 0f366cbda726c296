/*
 * Alert button callback that only dismisses the dialog and does nothing else.
 */
package com.ixvadex.create_shipment.ui.searchAddress

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

class SearchAddressDismissCallback : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
    }
}
