/*
 * Dialog button handler that only closes the error dialog and does nothing else.
 */
package com.ixvadex.pages.locationSelector.selectLocation

import android.app.Dialog
import com.ixvadex.dialog.DialogCallback

class ErrorDismissCallback : DialogCallback.AlertCallback
{
    override fun onButtonClicked(dialog: Dialog)
    {
        dialog.dismiss()
    }
}
