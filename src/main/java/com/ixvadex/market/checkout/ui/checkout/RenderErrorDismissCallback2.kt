/*
 * Alert button callback that only dismisses the dialog passed to it.
 */
package com.ixvadex.market.checkout.ui.checkout

import android.app.Dialog
import com.ixvadex.dialog.DialogCallback

class RenderErrorDismissCallback2:DialogCallback.AlertCallback{
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss()
    }

}
