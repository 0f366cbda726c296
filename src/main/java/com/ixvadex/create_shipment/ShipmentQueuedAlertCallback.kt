/*
 * When the queued-shipment alert's button is pressed, closes the dialog and opens the success
 * screen with queue wording, a queue animation and an awaiting status.
 */
package com.ixvadex.create_shipment

import android.app.Dialog
import android.content.Intent

import com.ixvadex.R
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.pages.success.SuccessActivity

class ShipmentQueuedAlertCallback(private val activity: CreateShipmentActivity) : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
        val intent = Intent(activity, SuccessActivity::class.java)
        // The title is a fixed string, while the body and button text come from string resources.
        intent.putExtra("title", "Assigning Your Shipment")
        intent.putExtra("body", activity.getString(R.string.create_shipment_queue))
        intent.putExtra("button", activity.getString(R.string.button_shipment_created))
        intent.putExtra("logo", R.raw.animate_queue_shipment)
        intent.putExtra("status", "awaiting")
        // 8888 is the request code that the activity's result handling must match.
        activity.navigateForResultTo(8888, intent, true)
    }
}
