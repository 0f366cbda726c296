/*
 * Empties a shared string holder, then closes the dialog when its button is pressed.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import android.app.Dialog
import com.ixvadex.dialog.DialogCallback
import kotlin.jvm.internal.Ref

/**
 * Clear message callback.
 */
class ClearMessageCallback(private val message: Ref.ObjectRef<String>) : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        // Anyone holding the same Ref sees the message as cleared afterwards.
        message.element = ""
        dialog.dismiss()
    }
}
