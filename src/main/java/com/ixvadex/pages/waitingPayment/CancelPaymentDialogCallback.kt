/*
 * Confirming the cancel dialog cancels the pending payment stored in the activity's view model,
 * then always closes the dialog. Payloads carrying an isEcod key take the shipment-based cancel
 * path, all others the transaction-based one, both tagged "cancel".
 */
package com.ixvadex.pages.waitingPayment

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

class CancelPaymentDialogCallback(private val activity: WaitingPaymentActivity) : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        val payload = activity.viewModel.paymentWaitingPayload
        if (payload != null) {
            // Only the presence of isEcod matters here; its value is never read.
            if (payload.has("isEcod")) {
                activity.viewModel.cancelPaymentEcod(
                        payload["shipmentCode"].asString,
                        payload["transactionCode"].asString,
                        "cancel")
            } else {
                activity.viewModel.cancelPayment(
                        payload["transactionCode"].asString,
                        payload["costType"]?.asString ?: "", "cancel")
            }
        }
        // Runs even when no payload is stored, so the dialog still closes.
        dialog.dismiss()
    }
}
