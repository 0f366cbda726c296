/*
 * Alert button handler that only dismisses the dialog whose button was clicked.
 */
package com.ixvadex.locker.search

import android.app.Dialog
import com.ixvadex.dialog.DialogCallback

internal class RenderErrorDismissCallback : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
    }
}
