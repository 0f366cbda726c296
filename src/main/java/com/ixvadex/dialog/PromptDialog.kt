/*
 * Builds a two-button dialog fragment whose texts and checkbox flag travel through the arguments
 * bundle. newInstance writes them under the private keys, onCreate copies them into the m-fields,
 * and onViewCreated pushes them into the view binding and wires the button clicks. The listeners
 * are plain fields set after construction and are not kept in the bundle, so a fragment the system
 * recreates has none until they are set again. The binding only exists between onCreateView and
 * onDestroyView.
 */
package com.ixvadex.dialog

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixvadex.databinding.PromptDialogBinding

/**
 * Keys shared by newInstance and onCreate; each must differ from the others or one value
 * overwrites another in the bundle.
 */
private const val OKBUTTON = "Okbutton"
private const val CANCELBUTTON = "cancelbutton"
private const val TITLE = "username"
private const val MESSAGE = "token"
private const val ITEMCHECKED = "itemchecked"

/**
 * A two-button question dialog, optionally with a checkbox item. Each button hands the dialog to
 * its listener, which decides whether to close it; a button without a listener closes it.
 */
class PromptDialog : DialogFragment() {

    /**
     * Empty defaults stay in place when arguments is null. An empty title or cancel label hides
     * that view in onViewCreated.
     */
    private var mTitle = ""
    private var mMessage: CharSequence = ""
    private var mOkButton = ""
    private var mCancelButton = ""
    private var mItemChecked = false
    /**
     * None of the three listeners is saved, so after recreation they are null and each button
     * falls back to dismiss().
     */
    private var okListener: DialogCallback.AlertCallback? = null
    private var cancelListener: DialogCallback.AlertCallback? = null
    private var okListenerWithItem: DialogCallback.AlertCallbackWithItem? = null
    private var binding: PromptDialogBinding? = null
    val TAG = "PromptDialog"

    companion object {
        /**
         * itemChecked shows the checkbox item, whose state reaches the listener set with
         * setOkListenerWithItem.
         */
        fun newInstance(
            title: String,
            message: CharSequence,
            okButton: String,
            cancelButton: String,
            itemChecked: Boolean = false
        ): PromptDialog {
            val dialog = PromptDialog()
            // The values go into arguments rather than fields so they survive the fragment being
            // destroyed and rebuilt by the framework.
            dialog.arguments = Bundle().apply {
                putString(TITLE, title)
                putCharSequence(MESSAGE, message)
                putString(OKBUTTON, okButton)
                putString(CANCELBUTTON, cancelButton)
                putBoolean(ITEMCHECKED, itemChecked)
            }
            return dialog
        }
    }

    fun setOkListener(listener: DialogCallback.AlertCallback) {
        okListener = listener
    }

    fun setCancelListener(listener: DialogCallback.AlertCallback) {
        cancelListener = listener
    }

    fun setOkListenerWithItem(listener: DialogCallback.AlertCallbackWithItem) {
        okListenerWithItem = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            mTitle = getString(TITLE, "")
            mMessage = getCharSequence(MESSAGE, "")
            mOkButton = getString(OKBUTTON, "")
            mCancelButton = getString(CANCELBUTTON, "")
            mItemChecked = getBoolean(ITEMCHECKED, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PromptDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            title.text = mTitle
            // For example, newInstance("", "Delete?", "Yes", "No") shows no title row but both
            // buttons.
            title.visibility = if (mTitle.isEmpty()) View.GONE else View.VISIBLE
            message.text = mMessage
            // Lets ClickableSpans in the message respond to taps.
            message.movementMethod = LinkMovementMethod.getInstance()
            okButton.text = mOkButton
            cancelButton.text = mCancelButton
            cancelButton.visibility = if (mCancelButton.isEmpty()) View.GONE else View.VISIBLE
            checkboxItemView.visibility = if (mItemChecked) View.VISIBLE else View.GONE

            // This runs only once a listener is set. okListenerWithItem wins over okListener when
            // both are set. A listener must dismiss the dialog itself, or it stays open. The
            // checkbox state is passed even when checkboxItemView is hidden.
            okButton.setOnClickListener {
                // When dialog is null, for example if the fragment is not shown as a dialog, the
                // click does nothing, not even dismiss.
                dialog?.also {
                    when {
                        okListenerWithItem != null -> okListenerWithItem?.onButtonClicked(it, itemCheckbock.isChecked)
                        okListener != null -> okListener?.onButtonClicked(it)
                        else -> dismiss()
                    }
                }
            }
            cancelButton.setOnClickListener {
                dialog?.also {
                    if (cancelListener == null) dismiss() else cancelListener?.onButtonClicked(it)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This drops the view references after the view is gone. The safe-call uses of binding
        // then do nothing.
        binding = null
    }
}
