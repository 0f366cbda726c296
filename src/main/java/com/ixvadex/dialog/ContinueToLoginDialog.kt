/*
 * Shows a fixed-layout login prompt with two buttons, each routed to its own optional
 * AlertCallback. The callbacks are plain properties rather than arguments, so a caller sets them
 * on the instance after newInstance; they are not stored in any bundle.
 */
package com.ixvadex.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.ixvadex.R

class ContinueToLoginDialog: DialogFragment() {

    companion object {
        fun newInstance(): ContinueToLoginDialog {
            return ContinueToLoginDialog()
        }
    }

    var loginButtonListener: DialogCallback.AlertCallback? = null
    var continueAsGuestButtonListener: DialogCallback.AlertCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE removes the dialog's title bar, and the MinWidth theme keeps the window
        // from shrinking to the width of its content.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_continue_to_login, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val loginButton = requireView().findViewById<Button>(R.id.loginToContinueButton)
        // With no listener the click just dismisses; with one, the listener gets the Dialog and
        // the fragment stays open until the listener closes it. Nothing happens while dialog is
        // null.
        loginButton.setOnClickListener {
            dialog?.also {
                if (loginButtonListener == null) dismiss() else loginButtonListener?.onButtonClicked(it)
            }
        }
        val continueAsGuestButton = requireView().findViewById<Button>(R.id.continueAsGuestButton)
        // Same rule as the login button: dismiss by default, otherwise hand the Dialog to the
        // guest listener.
        continueAsGuestButton.setOnClickListener {
            dialog?.also {
                (if (continueAsGuestButtonListener == null) dismiss() else continueAsGuestButtonListener?.onButtonClicked(it))
            }
        }
    }

}
