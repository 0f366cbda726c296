/*
 * Turns a phone number entered in the input dialog into a GoPay binding request on the activity's
 * view model.
 */
package com.ixvadex.create_shipment.paymentMethod

import com.ixvadex.dialog.InputPhoneDialog
import com.ixvadex.extension.removeCountryCodeFromPhone

internal class GopayPhoneListener(private val activity: PaymentMethodActivity) :
    InputPhoneDialog.DialogListener {
    override fun onButtonClicked(phone: String) {
        activity.viewModel.bindPaymentGopay("62", phone.removeCountryCodeFromPhone())
    }
}
