/*
 * Stores the constructor's choice with setSaveAddress, then closes the dialog; separate instances
 * serve the yes and no buttons.
 */
package com.ixvadex.create_shipment.ui.searchAddress

import android.app.Dialog
import com.ixvadex.dialog.DialogCallback

class SaveAddressDialogCallback(
    private val fragment: SearchAddressFragment,
    private val saveAddress: Boolean
) : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        fragment.viewModel.setSaveAddress(saveAddress)
        dialog.dismiss()
    }
}
