/*
 * Passes the confirmed phone, after removeCountryCodeFromPhone, to the view model's
 * bindPaymentGopay, with the fixed "62" as the first argument.
 */
package com.ixvadex.market.checkout.ui.checkout

import com.ixvadex.dialog.InputPhoneDialog
import com.ixvadex.extension.removeCountryCodeFromPhone

class PhoneDialogListener(private val fragment: MarketCheckoutFragment): InputPhoneDialog.DialogListener {
    override fun onButtonClicked(phone: String) {
        fragment.viewModel.bindPaymentGopay(
            "62",
            phone.removeCountryCodeFromPhone()
        )
    }
}
