/*
 * Stores a submitted e-wallet phone number on the payment summary payload, then starts the
 * waiting-payment check that runs before shipment creation.
 */
package com.ixvadex.create_shipment.paymentMethod

import com.ixvadex.R
import com.ixvadex.create_shipment.ui.paymentSummary.InputPaymentPhoneDialog

internal class PaymentPhoneSubmitListener(private val activity: PaymentMethodActivity) :
    InputPaymentPhoneDialog.DialogListener {
    override fun onButtonClicked(phone: String) {
        // When the payload is null, the phone number is dropped, but validation still runs.
        activity.viewModel.paymentSummaryPayload?.run {
            ewalletPhoneNumber = phone
        }
        activity.viewModel.validateWaitingPaymentBeforeCreateShipment(activity.getString(R.string.waiting_payment))
    }
}
