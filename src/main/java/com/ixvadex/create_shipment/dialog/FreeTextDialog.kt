/*
 * Lets the user edit an address as free text in a full-screen dialog and reports the result
 * through DialogListener. The starting address comes in through the arguments. The view fills and
 * focuses the field, and onStart stretches the window and clears its background. Only the soft
 * keyboard's Done action can accept the edit. Tapping the backdrop view closes the dialog without
 * reporting anything.
 */
package com.ixvadex.create_shipment.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.R.id as IdResources

class FreeTextDialog : DialogFragment() {

    private var address: String? = null

    /**
     * This is a plain field, so it is empty again after the fragment is recreated. While it is
     * null, accepted edits are dropped.
     */
    var listener: DialogListener? = null

    companion object {
        fun newInstance(address: String): FreeTextDialog {
            val fragment = FreeTextDialog()
            val bundle = Bundle()
            bundle.putString("address", address)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar)

        arguments?.let{
            // The address is null when none was passed; setText(null) then leaves the field empty.
            address = it.getString("address")
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_free_text, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
        requireView().findViewById<EditText>(IdResources.textLocationAddress).requestFocus()
    }

    override fun onStart() {
        super.onStart()
        // This is done in onStart because the dialog window exists by then. MATCH_PARENT in both
        // directions makes the window cover the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val context = context
        context?.let {
            dialog?.window?.setBackgroundDrawable(ContextCompat.getDrawable(it, com.ixvadex.R.color.transparent))
        }
    }

    private fun initUI(){
        handleViewAction()
        with(requireView().findViewById<EditText>(IdResources.textLocationAddress)){
            setText(address)
            setRawInputType(InputType.TYPE_CLASS_TEXT)
            setImeActionLabel(this@FreeTextDialog.resources.getString(com.ixvadex.R.string.done), EditorInfo.IME_ACTION_DONE)
            imeOptions = EditorInfo.IME_ACTION_DONE
            setOnEditorActionListener(object: TextView.OnEditorActionListener{
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // A null event means the action came from the soft keyboard. A non-null event
                    // comes from a key press, such as a hardware Enter key.
                    if(event == null){
                        when(actionId) {
                            EditorInfo.IME_ACTION_DONE -> {
                                val text = requireView().findViewById<EditText>(IdResources.textLocationAddress).text
                                // Text of six characters or fewer is refused: the action is
                                // consumed but the dialog stays open. For example, "Main 1" (6
                                // characters) is ignored, while "Main 12" (7 characters) is
                                // accepted.
                                if (text.length > 6) {
                                    // The listener fires only when the text differs from the
                                    // starting address. An unchanged address simply closes the
                                    // dialog.
                                    if (address != requireView().findViewById<EditText>(IdResources.textLocationAddress).text.toString()) {
                                        listener?.onFreeTextChanged(requireView().findViewById<EditText>(IdResources.textLocationAddress).text.toString(), dialog)
                                    }
                                    dialog?.dismiss()
                                }
                                return true
                            }
                            EditorInfo.IME_ACTION_GO -> {
                                return true
                            }
                            EditorInfo.IME_ACTION_NEXT ->{
                                return true
                            }
                        }
                    }else if (actionId == EditorInfo.IME_NULL) {
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            // key presses from a hardware keyboard are only consumed
                        }
                        return true
                    }
                    // Other actions fall through to the field's default handling, as do key events
                    // whose action ID is not IME_NULL.
                    return false
                }
            })
        }


    }

    private fun handleViewAction(){
        // The backdrop view serves as the tap-outside area. Dismissing here skips the listener, so
        // any edit is discarded.
        requireView().findViewById<View>(IdResources.blackTransparent).setOnClickListener {
            dialog?.dismiss()
        }
    }

    interface DialogListener {
        fun onFreeTextChanged(address: String, dialog: Dialog?)
    }

}
