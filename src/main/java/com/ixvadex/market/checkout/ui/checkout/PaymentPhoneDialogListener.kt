/*
 * Saves the confirmed phone on the view model's payment payload, then runs the waiting-payment
 * check. A null payload or payment skips the save but not the check.
 */
package com.ixvadex.market.checkout.ui.checkout

import com.ixvadex.R
import com.ixvadex.create_shipment.ui.paymentSummary.InputPaymentPhoneDialog

class PaymentPhoneDialogListener(private val fragment: MarketCheckoutFragment) :
    InputPaymentPhoneDialog.DialogListener {
    override fun onButtonClicked(phone: String) {
        fragment.viewModel.paymentSummaryPayload?.payment?.ewalletPhoneNumber = phone
        fragment.viewModel.validateWaitingPaymentBeforeOrderProduct(
            fragment.getString(
                R.string.waiting_payment
            )
        )
    }
}
