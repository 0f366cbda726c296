/*
 * Confirming a cost change cancels the current waiting payment with the reason "change", so
 * another cost type can be chosen. The cost type comes from the constructor, not the payload;
 * isEcod payloads cancel by shipment code instead.
 */
package com.ixvadex.pages.waitingPayment

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

class ChangeCostDialogCallback(private val activity: WaitingPaymentActivity, private val costType: String) : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        val payload = activity.viewModel.paymentWaitingPayload
        // With no stored payload nothing is cancelled and the dialog just closes.
        if (payload != null) {
            if (payload.has("isEcod")) {
                activity.viewModel.cancelPaymentEcod(
                        payload["shipmentCode"].asString,
                        payload["transactionCode"].asString,
                        "change")
            } else {
                activity.viewModel.cancelPayment(
                        payload["transactionCode"].asString,
                        costType, "change")
            }
        }
        dialog.dismiss()
    }
}
