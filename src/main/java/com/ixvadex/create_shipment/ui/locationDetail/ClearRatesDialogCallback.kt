/*
 * Dialog button handler that dismisses the dialog, then clears the rates-by-zipcode result by
 * setting it to null.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

class ClearRatesDialogCallback(private val fragment: LocationDetailFragment) : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
        fragment.viewModel.ratesByZipcodeResult.value = null
    }
}
