/*
 * Shows a bottom sheet that asks for a payment phone number and passes the entered number back to
 * a listener. The caller builds it with newInstance, and onCreate copies that bundle into the
 * three fields. onActivityCreated then fills the views, prefills the phone, and wires up the text
 * watcher and the button. Every edit reruns checkPhoneInput, which keeps the button enabled only
 * for an accepted number, so the listener is reached only with input that passed that check. The
 * sheet then dismisses itself.
 */
package com.ixvadex.create_shipment.ui.paymentSummary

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
import com.ixvadex.create_shipment.R
import com.ixvadex.extension.gone
import com.ixvadex.extension.removeCountryCodeFromPhone
import com.ixvadex.extension.visible

class InputPaymentPhoneDialog : BottomSheetDialogFragment() {

    private var phone = ""
    private var paymentMethod = ""
    private var transactionCode = ""

    /**
     * Set by the caller before showing the sheet; when it is null, a click still dismisses the
     * sheet but reports nothing.
     */
    var listener: DialogListener? = null

    companion object {
        /**
         * The bundle keys here must match the ones read in onCreate; omitted values arrive as
         * empty strings.
         */
        fun newInstance(phone: String = "", payment: String = "", code: String = ""): InputPaymentPhoneDialog {
            val dialog: InputPaymentPhoneDialog = InputPaymentPhoneDialog()
            val bundle = Bundle()
            bundle.putString("phone", phone)
            bundle.putString("payment", payment)
            bundle.putString("code", code)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            phone = it.getString("phone", "")
            paymentMethod = it.getString("payment", "")
            transactionCode = it.getString("code", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_input_phone_binding, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (phone.isNotEmpty()) {
            // A stored phone is shown as a leading 0 followed by the removeCountryCodeFromPhone
            // result. This runs before the watcher is attached, so it triggers no validation by
            // itself.
            requireView().findViewById<EditText>(R.id.inputPhoneText).setText("0%s".format(phone.removeCountryCodeFromPhone()))
        }

        requireView().findViewById<EditText>(R.id.inputPhoneText).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
               checkPhoneInput()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        requireView().findViewById<Button>(R.id.inputPhoneBtn).setOnClickListener {
            listener?.onButtonClicked(requireView().findViewById<EditText>(R.id.inputPhoneText).text.toString().trim())
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.inputPhoneTitle).text = getString(com.ixvadex.R.string.payment_with_value, paymentMethod)
        requireView().findViewById<TextView>(R.id.inputPhoneOrderId).text = getString(com.ixvadex.R.string.order_id_value, transactionCode)
        requireView().findViewById<TextView>(R.id.inputPhoneDesc).text = getString(com.ixvadex.R.string.input_payment_phone_desc, paymentMethod)
        // Validates once here, because the prefill above happened before the watcher existed.
        checkPhoneInput()
        requireView().findViewById<EditText>(R.id.inputPhoneText).requestFocus()
    }

    private fun checkPhoneInput() {
        val phone = requireView().findViewById<EditText>(R.id.inputPhoneText).text.toString().trim()
        // Accepts 9 to 13 characters, all digits, after trimming. For example, "081234567" passes
        // with nine digits, "08123456" fails with eight, and "+6281234567" fails on the plus sign.
        requireView().findViewById<Button>(R.id.inputPhoneBtn).isEnabled = "[0-9]+".toRegex().matches(phone) && phone.length > 8 && phone.length <= 13
        if (requireView().findViewById<Button>(R.id.inputPhoneBtn).isEnabled) {
            requireView().findViewById<TextView>(R.id.inputPhoneWarning).gone()
        } else {
            requireView().findViewById<TextView>(R.id.inputPhoneWarning).visible()
        }
    }

    interface DialogListener {
        fun onButtonClicked(phone: String)
    }

}
