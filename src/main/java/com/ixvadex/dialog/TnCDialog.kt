/*
 * Shows a terms dialog with a linked footer text, five checkboxes and Cancel/Agree buttons, and
 * enables Agree only while all five boxes are ticked. A caller builds it through newInstance,
 * which stores the type and footer in the fragment arguments. onCreate reads them back, and
 * onViewCreated then sets the checkbox labels for that type and wires the listeners. Button taps
 * are only forwarded to the listener property, which the caller assigns on each instance because
 * it is not kept in the arguments.
 */
package com.ixvadex.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixvadex.R
import com.ixvadex.databinding.DialogTncBinding

class TnCDialog : DialogFragment() {

    /**
     * Set in onCreateView, so it stays null until the view exists; every access is null-safe.
     */
    private var binding: DialogTncBinding? = null
    /**
     * Stays empty when no arguments are present, and any value other than the two type constants
     * keeps the layout's own checkbox labels.
     */
    private var type: String = ""
    private var footer: CharSequence = ""
    /**
     * When null, both button taps do nothing.
     */
    var listener: OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style is in place before the dialog window is built.
        setStyle(
            STYLE_NO_TITLE,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        )
        // A dialog created without newInstance keeps the empty defaults.
        arguments?.apply {
            footer = getCharSequence(FOOTER, "")
            type = getString(DIALOG_TYPE, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogTncBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only outside touches are blocked here; this line leaves the dialog's other cancel
        // behaviour unchanged.
        dialog?.setCanceledOnTouchOutside(false)

        binding?.textAgreement?.text = footer
        // Link spans in the footer respond to taps only with this movement method, and the
        // transparent highlight hides the press background.
        binding?.textAgreement?.movementMethod = LinkMovementMethod.getInstance()
        binding?.textAgreement?.highlightColor = Color.TRANSPARENT

        if(type == TYPE_SELLER_ECOD) {
            binding?.checkbox1?.text = getString(R.string.ecod_isnot_cash)
            binding?.checkbox2?.text = getString(R.string.sender_receiver_agree_ecod)
            binding?.checkbox3?.text = getString(R.string.return_cost_ecod)
            binding?.checkbox4?.text = getString(R.string.ecod_is_uncancellable)
            binding?.checkbox5?.text = getString(R.string.paxel_doesnt_responsible)
        }else  if(type == TYPE_AS_GUEST_SHIPMENT) {
            binding?.checkbox1?.text = getString(R.string.creator_not_paxel_user)
            binding?.checkbox2?.text = getString(R.string.no_late_refund)
            binding?.checkbox3?.text = getString(R.string.email_sender_must_valid)
            binding?.checkbox4?.text = getString(R.string.payment_method_using_payment_gateway)
            binding?.checkbox5?.text = getString(R.string.paxel_not_responsible_guest)

            // These boxes are ticked before any change listener is attached, so no listener runs
            // here, and the enabled state is worked out at the end of this method.
            binding?.checkbox1?.isChecked = true
            binding?.checkbox2?.isChecked = true
            binding?.checkbox3?.isChecked = true
            binding?.checkbox4?.isChecked = true
            binding?.checkbox5?.isChecked = true
        }

        // Agree is enabled only while every checkbox is ticked
        binding?.checkbox1?.setOnCheckedChangeListener{ _, _ ->
            binding?.buttonAgree?.isEnabled = binding?.checkbox1?.isChecked == true && binding?.checkbox2?.isChecked == true && binding?.checkbox3?.isChecked == true && binding?.checkbox4?.isChecked == true && binding?.checkbox5?.isChecked == true
        }
        // Each box repeats the same five-way check, so ticking or unticking any one box recomputes
        // Agree.
        binding?.checkbox2?.setOnCheckedChangeListener{ _, _ ->
            binding?.buttonAgree?.isEnabled = binding?.checkbox1?.isChecked == true && binding?.checkbox2?.isChecked == true && binding?.checkbox3?.isChecked == true && binding?.checkbox4?.isChecked == true && binding?.checkbox5?.isChecked == true
        }
        binding?.checkbox3?.setOnCheckedChangeListener{ _, _ ->
            binding?.buttonAgree?.isEnabled = binding?.checkbox1?.isChecked == true && binding?.checkbox2?.isChecked == true && binding?.checkbox3?.isChecked == true && binding?.checkbox4?.isChecked == true && binding?.checkbox5?.isChecked == true
        }
        binding?.checkbox4?.setOnCheckedChangeListener{ _, _ ->
            binding?.buttonAgree?.isEnabled = binding?.checkbox1?.isChecked == true && binding?.checkbox2?.isChecked == true && binding?.checkbox3?.isChecked == true && binding?.checkbox4?.isChecked == true && binding?.checkbox5?.isChecked == true
        }
        binding?.checkbox5?.setOnCheckedChangeListener{ _, _ ->
            binding?.buttonAgree?.isEnabled = binding?.checkbox1?.isChecked == true && binding?.checkbox2?.isChecked == true && binding?.checkbox3?.isChecked == true && binding?.checkbox4?.isChecked == true && binding?.checkbox5?.isChecked == true
        }

        // Neither button closes the dialog, so closing is left to the listener.
        binding?.buttonCancel?.setOnClickListener {
            listener?.onCancelClicked()
        }
        binding?.buttonAgree?.setOnClickListener {
            listener?.onAgreeClicked()
        }
        // Sets the first state; for the guest type all five are ticked, so Agree starts enabled,
        // while the other types depend on the layout's initial checks.
        binding?.buttonAgree?.isEnabled = binding?.checkbox1?.isChecked == true && binding?.checkbox2?.isChecked == true && binding?.checkbox3?.isChecked == true && binding?.checkbox4?.isChecked == true && binding?.checkbox5?.isChecked == true

    }
    interface OnClickListener {
        fun onCancelClicked()
        fun onAgreeClicked()
    }
    companion object{
        const val DIALOG_TYPE = "TYPE"
        const val TYPE_SELLER_ECOD = "sellerEcod"
        const val TYPE_AS_GUEST_SHIPMENT = "asGuestShipment"
        const val FOOTER = "FOOTER"

        /**
         * Arguments are kept when the fragment is recreated, so onCreate can read the type and
         * footer again from there.
         */
        fun newInstance(type: String, footer: CharSequence): TnCDialog {
            return TnCDialog().apply {
                val args = Bundle()
                args.putCharSequence(FOOTER, footer)
                args.putString(DIALOG_TYPE, type)
                this.arguments = args
            }
        }
    }

}
