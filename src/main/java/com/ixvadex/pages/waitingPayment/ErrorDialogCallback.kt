/*
 * Closes the error dialog when its button is pressed, with no other effect.
 */
package com.ixvadex.pages.waitingPayment

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

class ErrorDialogCallback : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
    }
}
