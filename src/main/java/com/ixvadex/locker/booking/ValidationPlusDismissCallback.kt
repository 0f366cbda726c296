/*
 * Alert button callback whose only action is dismissing the given dialog.
 */
package com.ixvadex.locker.booking

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

class ValidationPlusDismissCallback : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog?.dismiss()
    }

}
