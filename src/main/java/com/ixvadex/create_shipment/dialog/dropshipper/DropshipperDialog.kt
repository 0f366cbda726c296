/*
 * Shows a dialog with a sender name and phone number handed in through fragment arguments.
 * newInstance packs both strings into a Bundle, onCreate reads them back into fields, and
 * onActivityCreated writes them into two text views and wires the close button. Closing goes to
 * dismissListener when one is set; otherwise the dialog dismisses itself.
 */
package com.ixvadex.create_shipment.dialog.dropshipper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.R.id as IdResources
import com.ixvadex.dialog.DialogCallback

class DropshipperDialog : DialogFragment() {

    /**
     * Stays empty when the dialog is created without arguments.
     */
    private var mName: String = ""
    private var mPhone: String = ""

    var dismissListener: DialogCallback.AlertCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
        arguments?.let {
            // A null passed to newInstance arrives as an explicit null mapping, and getString with
            // a default returns the default in that case, so newInstance(null, null) shows two
            // blank fields.
            mName = it.getString(NAME, "")
            mPhone = it.getString(PHONE, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dropshipper_detail_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.attributes?.apply {
            horizontalMargin = 10.0f
        }

        view!!.findViewById<TextView>(IdResources.senderNameValue).text = mName
        view!!.findViewById<TextView>(IdResources.phoneNumberValue).text = mPhone

        view!!.findViewById<TextView>(IdResources.closeDropShipper).setOnClickListener {
            // With a listener set and a live dialog, only the callback runs and the dialog stays
            // open unless the listener closes it. If the dialog is null, the inner let yields
            // null, so the elvis branch calls dismiss() instead.
            dismissListener?.let { cls ->
                dialog?.let { cls.onButtonClicked(it) }
            } ?: run {
                dismiss()
            }
        }
    }

    companion object {
        fun newInstance(name: String?, phone: String?) : DropshipperDialog {
            return DropshipperDialog().apply {
                arguments = Bundle().apply {
                    putString(NAME, name)
                    putString(PHONE, phone)
                }
            }
        }
    }
}

/**
 * File-private keys that newInstance and onCreate must agree on.
 */
private const val NAME = "name"
private const val PHONE = "phone"
