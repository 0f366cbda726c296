/*
 * When the alert's button is clicked, asks for phone-state and call-log permissions; the callback
 * then requests the phone token whatever the user decides.
 */
package com.ixvadex.auth.register

import android.Manifest
import android.app.Dialog
import com.ixvadex.dialog.DialogCallback
import pl.tajchert.nammu.Nammu

internal class CreateAccountAlertCallback(private val activity: RegisterActivity) : DialogCallback.AlertCallback {

    override fun onButtonClicked(dialog: Dialog) {
        Nammu.askForPermission(
            activity,
            arrayOf(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG
            ),
            CreateAccountPermissionCallback(activity)
        )
        // The dialog closes at once; the permission result arrives later through the callback.
        dialog.dismiss()
    }
}
