/*
 * Handles the alert's button click by dismissing the dialog it came from.
 */
package com.ixvadex.pages.locationSelector

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

class LocationDialogErrorCallback : DialogCallback.AlertCallback {

  override fun onButtonClicked(dialog: Dialog) {
    dialog.dismiss()
  }
}
