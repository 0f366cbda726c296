/*
 * Handles the terms dialog. Cancel only dismisses it. Agree dismisses it, builds the shipment
 * again through the view model with a new transaction code, saves that model, and opens the
 * payment method screen for a result. The model goes as JSON, along with the origin, guest and
 * service-change flags.
 */
package com.ixvadex.create_shipment.ui.createShipment

import android.content.Intent

import com.google.gson.Gson
import com.ixvadex.create_shipment.CreateShipmentActivity
import com.ixvadex.create_shipment.paymentMethod.PaymentMethodActivity
import com.ixvadex.dialog.TnCDialog
import com.ixvadex.extension.navigateForResultTo

internal class TnCAgreeListener(
    private val dialog: TnCDialog,
    private val fragment: CreateShipmentFragment
) : TnCDialog.OnClickListener {
    override fun onAgreeClicked() {
        dialog.dismiss()
        // The same returned model is both saved and serialized, so what the payment screen
        // receives matches what was stored.
        fragment.viewModel.recreateTransactionCodeForPaymentSummary(fragment.buildCreateshipment())
            .let { model ->
                fragment.viewModel.saveDataForPaymentSummary(model)
                (fragment.activity as CreateShipmentActivity).also {
                    val intent = Intent(it, PaymentMethodActivity::class.java).apply {
                        putExtra("paymentSummary", Gson().toJson(model))
                        putExtra("comeFrom", fragment.viewModel.comeFrom)
                        putExtra("asGuest", fragment.viewModel.asGuest)
                        putExtra("hasChangeService", fragment.viewModel.hasChangeService)
                        // Coming from payment sends the payment id under "id". Any other origin
                        // sends the draft id under that same key.
                        if (fragment.viewModel.comeFrom == "payment") {
                            putExtra("id", fragment.viewModel.paymentId)
                        } else {
                            putExtra("id", fragment.viewModel.draftId)
                        }
                    }
                    it.navigateForResultTo(1122, intent)
                }
            }
    }

    override fun onCancelClicked() {
        dialog.dismiss()
    }
}
