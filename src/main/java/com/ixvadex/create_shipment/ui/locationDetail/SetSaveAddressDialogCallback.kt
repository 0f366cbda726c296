/*
 * Dialog button handler that passes the saveAddress flag fixed at construction to the location
 * view model, then dismisses the dialog.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

class SetSaveAddressDialogCallback(private val fragment: LocationDetailFragment, private val saveAddress: Boolean) : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        fragment.locationViewModel.setSaveAddress(saveAddress)
        dialog.dismiss()
    }
}
