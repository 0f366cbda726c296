/*
 * Click callback that dismisses the captured bottom-sheet dialog, whichever view was clicked.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

private class PaymentDialogDismiss(private val dialog: BottomSheetDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismiss()
    }
}
