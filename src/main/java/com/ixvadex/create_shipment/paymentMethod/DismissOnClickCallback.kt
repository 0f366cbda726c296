/*
 * Alert callback whose button only closes the dialog it is attached to.
 */
package com.ixvadex.create_shipment.paymentMethod

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

internal class DismissOnClickCallback : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
    }

}
