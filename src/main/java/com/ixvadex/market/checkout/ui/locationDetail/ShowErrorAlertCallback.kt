/*
 * Alert button handler that only dismisses the dialog whose button was clicked.
 */
package com.ixvadex.market.checkout.ui.locationDetail

import android.app.Dialog
import com.ixvadex.dialog.DialogCallback

class ShowErrorAlertCallback : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
    }
}
