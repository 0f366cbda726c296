/*
 * On dismissing a failed-voucher dialog, clears the used promo code and reopens voucher selection.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import android.app.Dialog
import android.view.View

internal class VoucherFailedDismissClickListener(
  private val dialog: Dialog,
  private val fragment: OrderDetailFragment
) : Function1<View, Unit> {

  override fun invoke(it: View) {
    dialog.dismiss()
    fragment.viewModel.promoCodeUsed = ""
    fragment.navigateToVoucher()
  }
}
