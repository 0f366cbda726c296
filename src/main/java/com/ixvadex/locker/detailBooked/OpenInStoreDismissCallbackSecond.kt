/*
 * Alert button handler that only dismisses the dialog and changes no other state.
 */
package com.ixvadex.locker.detailBooked

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

class OpenInStoreDismissCallbackSecond : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
    }
}
