/*
 * Retry handler for a failed voucher: shows loading, drops the cached promo data and resends order
 * consult with an empty promo code.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import android.view.View
import com.ixvadex.extension.showLoading

internal class VoucherFailedRetryClickListener(
  private val fragment: OrderDetailFragment
) : Function1<View, Unit> {

  override fun invoke(it: View) {
    fragment.showLoading()
    fragment.viewModel.promoCodeData = null
    fragment.viewModel.updateOrderConsultPromoCode("")
  }
}
