/*
 * Chooses between opening the payment method dialog for a top-up and going straight to payment.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import android.view.View

internal class TopUpOrProceedClickListener(
  private val mustTopUp: Boolean,
  private val fragment: OrderDetailFragment
) : Function1<View, Unit> {

  override fun invoke(it: View) {
    if (mustTopUp) {
      fragment.viewModel.bindingPaymentOnly = false
      // postValue hands the event to LiveData observers on the main thread, not synchronously.
      fragment.viewModel.openPaymentMethodDialogEvent.postValue(true)
    } else {
      fragment.proceedPayment()
    }
  }
}
