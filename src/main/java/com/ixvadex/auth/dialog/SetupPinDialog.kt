/*
 * Shows a message taken from the arguments beside a checkbox, and turns the set-up-PIN button on
 * or off as the box is checked or unchecked. newInstance stores the message in the arguments
 * bundle, onCreate reads it back, and onActivityCreated binds it and wires the listeners. Checkbox
 * changes and button clicks go to okListener, which the caller sets after creating the dialog.
 */
package com.ixvadex.auth.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.ixvadex.auth.R

const val CHECKBOX_MESSAGE = "CM"

class SetupPinDialog : DialogFragment() {
    var okListener : OnClickOkListener? = null

    private var mCheckboxMessage: CharSequence = ""

    /**
     * Unchecking fires the change listener below, so the button is disabled and okListener gets
     * false; requireView throws if the view does not exist yet.
     */
    fun setUncheck(){
        requireView().findViewById<CheckBox>(R.id.checkbox)?.apply {
            isChecked = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        )
        arguments?.let {
            // A missing key leaves the message empty.
            mCheckboxMessage = it.getCharSequence(CHECKBOX_MESSAGE, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.dialog_setup_pin, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<TextView>(R.id.textTnc).apply {
            text = mCheckboxMessage
            // LinkMovementMethod makes link spans in the message clickable, and the transparent
            // highlight hides the tap background.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }

        requireView().findViewById<CheckBox>(R.id.checkbox)?.apply {
            setOnCheckedChangeListener { _, isChecked ->
                requireView().findViewById<Button>(R.id.buttonSetUpPin).isEnabled = isChecked
                okListener?.onCheckBoxStateListener(isChecked)
            }
        }

        requireView().findViewById<Button>(R.id.buttonSetUpPin).setOnClickListener {
            if(dialog != null ){
                // run returns Unit when a listener is set, so dismiss runs only when okListener is
                // null.
                okListener?.run {
                    onOkClickListener()
                }?:dismiss()
            }
        }
    }

    companion object {
        fun newInstance(checkBoxMessage: CharSequence) =
             SetupPinDialog().apply {

                arguments = Bundle().apply {
                    putCharSequence(CHECKBOX_MESSAGE, checkBoxMessage)
                }
            }
    }

    interface OnClickOkListener {
        fun onOkClickListener()
        fun onCheckBoxStateListener(isChecked : Boolean)
    }
}
