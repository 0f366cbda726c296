/*
 * Declares dialog callbacks; AlertCallback, a fun interface, receives the shown Dialog on a button
 * click.
 */
package com.ixvadex.dialog

import android.app.Dialog

interface DialogCallback {
    fun onCancel()
    fun onDismiss()
    fun onOk()

    fun interface AlertCallback {
        fun onButtonClicked(dialog: Dialog)
    }

    interface AlertCallbackWithItem {
        fun onButtonClicked(dialog: Dialog, isChecked: Boolean)
    }
}
