/*
 * Reacts to a payment-method choice from PaymentMethodDialog. For the credit method it shows a
 * top-up indicator when the user's balance is below the order total. It then asks for confirmation
 * when the method is outside a non-empty promo-eligible list, and otherwise applies the choice.
 * The result is true only on the confirmation path.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import android.app.Dialog
import com.ixvadex.create_shipment.dialog.paymentMethod.PaymentMethodDialog
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible

internal class PaymentMethodSelectListener(private val fragment: OrderDetailFragment) :
    PaymentMethodDialog.DialogListener {
    override fun onSelected(data: Map<String, Any?>, dialog: Dialog?): Boolean {
        dialog?.dismiss()
        // The dialog is dismissed first, so a missing or non-string id still closes it and returns
        // false.
        val id = data["id"] as? String ?: return false

        if (id.equals(
                fragment.paymentMethodCRD, true
            )
        ) {
            val credit = (fragment.viewModel.userCredit.value)?.balance ?: 0

            val orderTotalPrice = if (fragment.viewModel.isOrderConsultEnabled) {
                (fragment.viewModel.displayOrderConsultEvent.value)?.orderPricing?.totalPayment ?: 0
            } else {
                fragment.viewModel.costTotal
            }

            // Example: a balance of 50000 against a total of 75000 shows the indicator; equal
            // amounts hide it.
            if (credit >= orderTotalPrice) {
                fragment.binding.topUpIndicator.gone()
            } else {
                fragment.binding.topUpIndicator.visible()
            }
        } else {
            fragment.binding.topUpIndicator.gone()
        }

        return if (fragment.viewModel.promoPaymentEligible.isNotEmpty() && !fragment.viewModel.promoPaymentEligible.contains(
                id
            )
        ) {
            fragment.showPaymentConfirmDialog(data)
            true
        } else {
            if (fragment.viewModel.isOrderConsultEnabled) {
                fragment.viewModel.updateOrderConsultPaymentMethod(id)
            }

            fragment.renderDisplayPaymentMethod()
            false
        }
    }
}
