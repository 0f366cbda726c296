package com.ixvadex.market.checkout.ui.locationDetail

import android.app.Dialog
import com.ixvadex.dialog.DialogCallback

/**
 * Only closes the dialog when its button is pressed.
 */
class DismissAlertCallbackTwo : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
    }
}
