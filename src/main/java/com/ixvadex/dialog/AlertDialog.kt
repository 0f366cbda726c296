/*
 * Shows a titled one-button dialog built from three strings that newInstance stores in the
 * arguments Bundle. onCreate reads the strings back, onViewCreated binds them to the inflated
 * layout and wires the button, and onDestroyView drops the binding. The text lives in the
 * arguments, so it comes back when the fragment is recreated.
 */
package com.ixvadex.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixvadex.databinding.AlertDialogBinding

/**
 * Bundle keys shared by newInstance and onCreate; each value must be written and read with the
 * same constant.
 */
private const val TITLE = "username"

private const val MESSAGE = "token"

private const val BUTTON = "button"

/**
 * A one-button message dialog. The button hands the dialog to the dismiss listener, which decides
 * whether to close it; without a listener the button closes it.
 */
class AlertDialog : DialogFragment() {

    private var mTitle = ""
    private var mMessage = ""
    private var mButton = ""
    /**
     * This is set only through setDismissListener. Once it is set, the button no longer dismisses
     * the dialog by itself.
     */
    private var dismissListener: DialogCallback.AlertCallback? = null
    private var binding: AlertDialogBinding? = null
    val TAG = "AlertDialog"

    companion object {
        fun newInstance(title: String, message: String, button: String): AlertDialog {
            val dialog = AlertDialog()
            dialog.arguments = Bundle().apply {
                putString(TITLE, title)
                putString(MESSAGE, message)
                putString(BUTTON, button)
            }
            return dialog
        }
    }

    fun setDismissListener(listener: DialogCallback.AlertCallback) {
        dismissListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // A missing key falls back to an empty string, so these fields are never null.
            mTitle = getString(TITLE, "")
            mMessage = getString(MESSAGE, "")
            mButton = getString(BUTTON, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AlertDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            tittle.text = mTitle
            // An empty title hides the title view instead of leaving a blank line.
            tittle.visibility = if (mTitle.isEmpty()) View.GONE else View.VISIBLE
            message.text = mMessage
            button.text = mButton
            button.setOnClickListener {
                // The click does nothing while no Dialog exists, and the listener receives that
                // Dialog rather than the fragment.
                dialog?.also {
                    if (dismissListener == null) dismiss() else dismissListener?.onButtonClicked(it)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared because the view can be destroyed while the fragment itself stays alive.
        binding = null
    }
}
