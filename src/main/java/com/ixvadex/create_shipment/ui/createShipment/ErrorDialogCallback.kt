package com.ixvadex.create_shipment.ui.createShipment

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

/**
 * Alert callback whose button action only dismisses the dialog it is handed.
 */
internal class ErrorDialogCallback: DialogCallback.AlertCallback{
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
    }
}
