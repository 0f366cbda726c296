/*
 * Confirm handler that calls updateAddress with the current location, then deleteAddress, in that
 * order, and then dismisses the dialog.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

class SaveAddressDialogCallback(private val fragment: LocationDetailFragment) : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        fragment.locationViewModel.updateAddress(fragment.currentLocation)
        fragment.locationViewModel.deleteAddress()
        dialog.dismiss()
    }
}
