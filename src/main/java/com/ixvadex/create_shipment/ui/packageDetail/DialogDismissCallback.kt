/*
 * Alert button callback whose only effect is closing the dialog it was clicked in.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

/** Dismiss dialog (generic AlertCallback). */
class DialogDismissCallback : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) { dialog.dismiss() }
}
