/*
 * Alert button callback that only dismisses the dialog handed to it.
 */
package com.ixvadex.market.checkout.ui.checkout

import android.app.Dialog
import com.ixvadex.dialog.DialogCallback

class RenderErrorDismissCallback:DialogCallback.AlertCallback{
    override fun onButtonClicked(dialog: Dialog) {
        dialog.dismiss();
    }

}
