/*
 * Runs when a location's favorite action is used. An already saved location asks for confirmation
 * and then deletes the address through the dialog's view model. An unsaved one is handed to the
 * listener to be added as a new contact.
 */
package com.ixvadex.pages.locationSelector

import android.app.Dialog
import com.ixvadex.R
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.showPromptDialog

class AddToFavoriteHandler(val location: Location, private val locationDialog: LocationDialog) : (Location) -> Unit {

  override fun invoke(loc: Location){
    // The saved check reads the constructor's location, but both branches act on the loc passed to
    // invoke.
    if (location.isSaved) {
      locationDialog
        .showPromptDialog(locationDialog.getString(R.string.delete_address_dialog_title),
          locationDialog.getString(R.string.delete_address_dialog_body),
          locationDialog.getString(R.string.cancel),
          locationDialog.getString(R.string.delete),
          null,
          object : DialogCallback.AlertCallback {
            override fun onButtonClicked(dialog: Dialog) {
              locationDialog.viewModel.updateAddress(loc)
              locationDialog.viewModel.deleteAddress()
              dialog.dismiss()
            }
          })
    } else {
      locationDialog.viewModel.updateAddress(loc)
      locationDialog.listener?.onNewContactClicked(locationDialog.dialog, loc)
    }
  }
}
