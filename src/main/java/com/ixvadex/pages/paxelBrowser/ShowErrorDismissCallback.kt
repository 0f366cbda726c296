/*
 * Handles an alert button press by dismissing the dialog and doing nothing else.
 */
package com.ixvadex.pages.paxelBrowser

import android.app.Dialog
import com.ixvadex.dialog.DialogCallback

class ShowErrorDismissCallback : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
    }
}
