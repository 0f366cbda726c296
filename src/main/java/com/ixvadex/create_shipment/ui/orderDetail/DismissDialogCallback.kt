/*
 * Alert-dialog button callback that only closes the dialog it was clicked in.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import android.app.Dialog
import com.ixvadex.dialog.DialogCallback

class DismissDialogCallback : DialogCallback.AlertCallback {

  override fun onButtonClicked(dialog: Dialog) {
    dialog.dismiss()
  }

}
