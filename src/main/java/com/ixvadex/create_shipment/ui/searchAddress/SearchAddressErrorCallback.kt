/*
 * When the error dialog's button is pressed, the callback dismisses the dialog and uses Gson to
 * read a Location back from the error's data. It then fills that location from a matching saved
 * address, if there is one, and stores it through the view model.
 */
package com.ixvadex.create_shipment.ui.searchAddress

import android.app.Dialog

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.ixvadex.AppError
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.dialog.DialogCallback

class SearchAddressErrorCallback(
        private val error: AppError,
        private val fragment: SearchAddressFragment,
) : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
        // error.data must be a JsonElement or null, or the cast throws before any parsing.
        val model = Gson().fromJson(error.data as JsonElement?, Location::class.java)
        // A saved address matches only when both its displayed text and its full address are equal
        // to the parsed model's. The first match supplies the label, phone, address code and
        // detail, and marks the model as saved. With no match, the parsed model is stored as it
        // is.
        val address = fragment.viewModel.addresses.filter {
            it.displayed_address == model.displayAddress && it.address == model.address
        }

        if (address.isNotEmpty()) {
            address[0].let { address ->
                model.apply {
                    name = address.label
                    phone = address.phone
                    address_code = address.address_code
                    isSaved = true
                    note = address.additional_detail
                }
            }
        }
        fragment.viewModel.updateAddress(model)
        fragment.viewModel.saveLocation()
    }

}
