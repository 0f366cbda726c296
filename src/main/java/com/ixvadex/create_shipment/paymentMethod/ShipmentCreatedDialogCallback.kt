/*
 * Once a shipment is created, closes the alert and opens the success screen in a queued, awaiting
 * state.
 */
package com.ixvadex.create_shipment.paymentMethod

import android.app.Dialog
import android.content.Intent

import com.ixvadex.R
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.pages.success.SuccessActivity

internal class ShipmentCreatedDialogCallback (private val activity: PaymentMethodActivity) :
    DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
        Intent(activity, SuccessActivity::class.java).apply {
            putExtra("title", "Assigning Your Shipment")
            putExtra("body", activity.getString(R.string.create_shipment_queue))
            putExtra("button", activity.getString(R.string.button_shipment_created))
            putExtra("logo", R.raw.animate_queue_shipment)
            // The success screen receives the status as plain text, next to the title, body,
            // button text and animation resource set above.
            putExtra("status", "awaiting")
            // The screen is launched for a result under CREATE_SHIPMENT_REQ_CODE, so its returned
            // outcome can be matched to this request.
            activity.navigateForResultTo(PaymentMethodActivity.CREATE_SHIPMENT_REQ_CODE, this, true)
        }
    }

}
