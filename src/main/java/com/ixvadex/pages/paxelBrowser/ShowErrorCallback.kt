/*
 * Handles an alert button press by dismissing the dialog, reading a Location from the error's
 * data, and updating and saving it through the fragment's view model.
 */
package com.ixvadex.pages.paxelBrowser

import android.app.Dialog
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.ixvadex.AppError
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.dialog.DialogCallback

class ShowErrorCallback(private val error: AppError, private val fragment: PaxelBrowserFragment): DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
        // error.data must be a JsonElement holding Location fields.
        val resultLocation: Location = Gson().fromJson(error.data as JsonElement, Location::class.java)
        fragment.viewModel.updateAddress(resultLocation)
        fragment.viewModel.saveLocation()
    }
}
