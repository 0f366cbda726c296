/*
 * Dialog button callback that only closes its alert and does nothing else.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import android.app.Dialog
import com.ixvadex.dialog.DialogCallback

class LocationDetailAlertDismissCallback : DialogCallback.AlertCallback {
      override fun onButtonClicked(dialog: Dialog) {
          dialog.dismiss()
      }
  }
