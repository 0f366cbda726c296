/*
 * Confirms deletion: the location is passed in first because deleteAddress takes no argument, then
 * the dialog closes.
 */
package com.ixvadex.create_shipment.ui.searchAddress

import android.app.Dialog
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.dialog.DialogCallback

class DeleteAddressDialogCallback(
    private val fragment: SearchAddressFragment,
    private val locationDetail: Location
) : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        fragment.viewModel.updateAddress(locationDetail)
        fragment.viewModel.deleteAddress()
        dialog.dismiss()
    }
}
