/*
 * Asks for a phone number in a bottom sheet whose texts are built from the payment method passed
 * to newInstance. onCreate reads the method name. onActivityCreated attaches a TextWatcher and the
 * submit handler, sets the texts through textUISetUp and runs checkPhoneInput once so the button
 * starts in the right state. The trimmed number reaches listener only through the button, which is
 * enabled only for a valid number, and the sheet then dismisses itself.
 */
package com.ixvadex.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvadex.R
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible

class InputPhoneDialog : BottomSheetDialogFragment() {

    /**
     * Payment method name read from the arguments; "ASTRAPAY" selects dedicated texts, and any
     * other value is inserted into the generic strings.
     */
    private var paymentMethod: String = ""

    companion object {
        fun newInstance(payment: String): InputPhoneDialog {
            val dialog = InputPhoneDialog()
            dialog.arguments = Bundle().apply {
                putString("payment", payment)
            }
            return dialog
        }
    }


    interface DialogListener {
        fun onButtonClicked(phone: String)
    }

    /**
     * Set directly on the instance; if it is null, the button still dismisses the sheet.
     */
    var listener: DialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            paymentMethod = getString("payment", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_input_phone, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<EditText>(R.id.inputPhoneText).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Re-validates after every edit, so the button and the warning follow the current
                // text.
                checkPhoneInput()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        requireView().findViewById<Button>(R.id.inputPhoneBtn).setOnClickListener {
            // Sends the trimmed text, then dismisses whether or not a listener is set.
            listener?.onButtonClicked(requireView().findViewById<EditText>(R.id.inputPhoneText).text.toString().trim())
            dismiss()
        }

        textUISetUp()
        // Initial check: with an empty field the button starts disabled and the warning is shown.
        checkPhoneInput()
        requireView().findViewById<EditText>(R.id.inputPhoneText).requestFocus()

    }

    private fun checkPhoneInput(){
        val phone = requireView().findViewById<EditText>(R.id.inputPhoneText).text.toString().trim()
        // Valid means digits only after trimming, with 9 to 13 characters: "081234567" (9) passes,
        // while "12345678" (8) and "12-3456789" (contains a dash) fail.
        requireView().findViewById<Button>(R.id.inputPhoneBtn).isEnabled = phone.matches("[0-9]+".toRegex()) && phone.length > 8 &&  phone.length <= 13
        // The warning is shown exactly when the button is disabled, using the state just computed.
        if (requireView().findViewById<Button>(R.id.inputPhoneBtn).isEnabled){
            requireView().findViewById<TextView>(R.id.inputPhoneWarning).gone()
        }
        else{
            requireView().findViewById<TextView>(R.id.inputPhoneWarning).visible()
        }
    }

    private fun textUISetUp(){
        // Only the ASTRAPAY case replaces the warning and button texts; for other methods the
        // layout's own texts remain.
        if (paymentMethod == "ASTRAPAY"){
            requireView().findViewById<TextView>(R.id.inputPhoneTitle).text = getString(R.string.connect_with_value_astrapay, getString(R.string.astra_pay))
            requireView().findViewById<TextView>(R.id.inputPhoneDesc).text = getString(R.string.connect_with_value_desc, getString(R.string.astra_pay))
            requireView().findViewById<TextView>(R.id.inputPhoneWarning).text = getString(R.string.astra_pay_phone_no_error)
            requireView().findViewById<Button>(R.id.inputPhoneBtn).text = getString(R.string.connect_account)
        }
        else{
            requireView().findViewById<TextView>(R.id.inputPhoneTitle).text = getString(R.string.bind_with_value, paymentMethod)
            requireView().findViewById<TextView>(R.id.inputPhoneDesc).text = getString(R.string.input_payment_phone_desc, paymentMethod)
        }
    }
}
