/*
 * Alert button handler that closes the dialog first and then asks the hosting activity's view
 * model to cancel the rental.
 */
package com.ixvadex.locker.detailBooked

import android.app.Dialog

import com.ixvadex.dialog.DialogCallback

class CancelRentCallback(
    private val activity: DetailBookedLockerActivity
) : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
        activity.viewModel.cancelRentLocker()
    }
}
