/*
 * Shows a bottom sheet with share and copy buttons and forwards each tap to a host-supplied
 * DialogListener. The fragment's Dialog is passed along so the listener can act on it, for example
 * to dismiss it. With no listener set, taps do nothing.
 */
package com.ixvadex.shipment.ui.detail

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvadex.shipment.R

class ShareOptionDialog : BottomSheetDialogFragment() {

    /**
     * This is a plain field, so it is null again after the fragment is recreated unless the host
     * assigns it again.
     */
    var listener: DialogListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_share_option, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The clicks are wired here, after onCreateView, because requireView throws when no view
        // exists yet.
        requireView().findViewById<ConstraintLayout>(R.id.shareBtn).setOnClickListener {
            listener?.onShareButtonClicked(dialog)
        }

        requireView().findViewById<ConstraintLayout>(R.id.copyBtn).setOnClickListener {
            listener?.onCopyButtonClicked(dialog)
        }
    }

    companion object {
        fun newInstance(): ShareOptionDialog {
            return ShareOptionDialog()
        }
    }

    /**
     * Both callbacks receive the fragment's dialog, which may be null.
     */
    interface DialogListener {
        fun onShareButtonClicked(dialog: Dialog?)
        fun onCopyButtonClicked(dialog: Dialog?)
    }
}
