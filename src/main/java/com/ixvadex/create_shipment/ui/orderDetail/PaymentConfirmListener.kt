/*
 * Click handler that applies a payment choice from the change-payment dialog and then redraws the
 * displayed payment method.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import android.view.View

internal class PaymentConfirmListener(
  private val fragment: OrderDetailFragment,
  private val selectedPayment: String,
  private val data: Map<String, Any>
) : Function1<View, Unit> {

  override fun invoke(it: View) {
    // The payment method string goes to order consult only when that feature is enabled.
    if (fragment.viewModel.isOrderConsultEnabled) {
      fragment.viewModel.updateOrderConsultPaymentMethod(selectedPayment)
    }
    fragment.changePaymentDialog.dismiss()
    fragment.viewModel.selectedPayment = data
    fragment.renderDisplayPaymentMethod()
  }
}
