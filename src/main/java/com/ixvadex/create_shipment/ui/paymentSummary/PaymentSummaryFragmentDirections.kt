/*
 * Supplies navigation directions for the two actions that leave the payment summary screen; each
 * carries only an action id and no arguments.
 */
package com.ixvadex.create_shipment.ui.paymentSummary

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ixvadex.create_shipment.R

class PaymentSummaryFragmentDirections private constructor() {
  companion object {
    /**
     * Both factories build a new ActionOnlyNavDirections on every call.
     */
    public fun actionPaymentSummaryFragmentToPaymentMethodFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_paymentSummaryFragment_to_paymentMethodFragment)

    public fun actionPaymentSummaryFragmentToPaymentWaitingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_paymentSummaryFragment_to_paymentWaitingFragment)
  }
}
