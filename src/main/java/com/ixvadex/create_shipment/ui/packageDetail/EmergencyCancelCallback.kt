/*
 * Alert callback for declining the emergency option: it closes the dialog, then sends the fragment
 * to its in-app navigation.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

/** Handles emergency dialog cancel action. */
class EmergencyCancelCallback(private val fragment: PackageDetailFragment) : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
        fragment.navigateToInApp()
    }
}
