/*
 * Handles the button on an error alert. It closes the dialog and reads a Location from the error's
 * JSON data. It fills name, phone, code and note from the first saved address with the same
 * display text and address, then saves the location through the view model.
 */
package com.ixvadex.pages.locationSelector

import android.app.Dialog
import com.google.gson.Gson
import com.ixvadex.AppError
import com.ixvadex.data.model.Address
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.dialog.DialogCallback

class ShowErrorCallback(val error: AppError, private val locationDialog: LocationDialog) : DialogCallback.AlertCallback {
  override fun onButtonClicked(dialog: Dialog){
    dialog.dismiss()
    val location = Gson().fromJson(error.data, Location::class.java)
    val similarLocation = arrayListOf<Address>()
    for(address in locationDialog.viewModel.addresses){
      if(address.displayed_address==location.displayAddress&&
        address.address==location.address){
        similarLocation.add(address)
      }
    }
    if(similarLocation.isNotEmpty()){
      val address = similarLocation[0]
      location.name = address.label
      location.phone = address.phone
      location.address_code = address.address_code
      location.isSaved = true
      location.note = address.additional_detail
    }
    // Saving happens whether or not a saved address matched.
    locationDialog.viewModel.updateAddress(location)
    locationDialog.viewModel.saveLocation()
  }
}
