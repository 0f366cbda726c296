/*
 * Wraps a non-cancelable Dialog showing the loading layout behind a single toggle, perform, which
 * shows it for true and dismisses it for false.
 */
package com.ixvadex.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import com.ixvadex.R

class LoadingDialog constructor(private val context: Context) {

    private var dialog: Dialog? = null
    val TAG = "LoadingDialog"

    private fun show() {
        // A new Dialog is created only when none is showing, so dismiss always reaches it.
        if (dialog?.isShowing == true) return
        dialog = Dialog(context)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps cannot close it, so closing is left to perform(false).
        dialog!!.setCancelable(false)
        dialog!!.setContentView(R.layout.loading_dialog)
        dialog!!.show()
    }

    private fun dismiss() {
        dialog?.dismiss()
    }

    fun perform(isShow: Boolean) {
        if (isShow) {
            show()
        } else {
            dismiss()
        }
    }


}
