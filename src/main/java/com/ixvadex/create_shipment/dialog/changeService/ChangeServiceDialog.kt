/*
 * Shows a dialog that lets the user pick one service from a list of MultiServiceMenu radio options
 * and hands the choice to a listener. newInstance packs the texts, the language and the list (as a
 * JSON string) into the fragment arguments, and onCreate reads them back. onActivityCreated then
 * fills the layout, hides any view whose text is empty, adds one radio button per service and
 * wires the OK and cancel buttons. Checking a radio button stores the matching service, which the
 * OK button passes to okListener.
 */
package com.ixvadex.create_shipment.dialog.changeService

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.R.id as IdResources
import com.ixvadex.data.model.settings.MultiServiceMenu
import com.ixvadex.dialog.DialogCallback
import java.lang.reflect.Type

class ChangeServiceDialog : DialogFragment() {
    var okListener : DialogListener ? = null
    var cancelListener : DialogCallback.AlertCallback ? = null
    private var selectedService : MultiServiceMenu ? = null

    private var mTittle = ""
    private var mMessage : CharSequence = ""
    private var mOkButton  = ""
    private var mCancelButton = ""
    private var mList : List<MultiServiceMenu> = emptyList()
    private var mLanguage = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, or it has no effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Dialog_MinWidth)

        arguments?.let {
            mTittle = it.getString(TITLE , "")
            mMessage = it.getCharSequence(MESSAGE , "")
            mOkButton = it.getString(OKBUTTON , "")
            mCancelButton = it.getString(CANCELBUTTON , "")
            mLanguage = it.getString(LANGUAGE , "")

            // The TypeToken keeps the generic element type, so Gson can rebuild a List of
            // MultiServiceMenu from the JSON written by newInstance.
            val listType: Type = object : TypeToken<List<MultiServiceMenu?>?>() {}.type
            mList = Gson().fromJson(it.getString(LIST , ""), listType)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? = inflater.inflate(R.layout.dialog_change_service, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<TextView>(IdResources.title).text = mTittle
        requireView().findViewById<TextView>(IdResources.message).text = mMessage
        // LinkMovementMethod makes links in the message clickable, and the transparent highlight
        // hides the colour flash when a link is tapped.
        requireView().findViewById<TextView>(IdResources.message).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(IdResources.message).highlightColor = Color.TRANSPARENT
        requireView().findViewById<TextView>(IdResources.okButton).text = mOkButton
        requireView().findViewById<TextView>(IdResources.cancelButton).text = mCancelButton

        // A caller passes an empty string to leave out the title, the message or either button.
        if(mTittle.isEmpty()) requireView().findViewById<TextView>(IdResources.title).visibility = View.GONE
        if(mMessage.isEmpty()) requireView().findViewById<TextView>(IdResources.message).visibility = View.GONE
        if(mOkButton.isEmpty()) requireView().findViewById<TextView>(IdResources.okButton).visibility = View.GONE
        if(mCancelButton.isEmpty()) requireView().findViewById<TextView>(IdResources.cancelButton).visibility = View.GONE


        for(service in mList){
            // Each service gets its own RadioButton, so the RadioGroup keeps the choice exclusive.
            val button = layoutInflater.inflate(R.layout.item_change_service, null, false) as RadioButton
            button.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The English name is used only when the language is exactly "en"; any other value
            // shows serviceNameBahasa.
            button.text = if (mLanguage == "en") service.serviceName else service.serviceNameBahasa
            // The tag is how the checked-change listener below finds the service again.
            button.tag = service.value

            requireView()
                .findViewById<RadioGroup>(IdResources.serviceGroup)
                .addView(button)
        }

        requireView()
            .findViewById<RadioGroup>(IdResources.serviceGroup)
            .setOnCheckedChangeListener { _, checkedId ->
                selectedService = mList.firstOrNull {
                    // The checked button's tag is matched against each service's value; if several
                    // services share a value, the first one in the list is chosen.
                    it.value ==  view?.findViewById<RadioButton>(checkedId)?.tag as? String
                }
            }

        // Without a listener the dialog simply dismisses itself
        requireView().findViewById<TextView>(IdResources.okButton).setOnClickListener {
            // Pressing OK does nothing until a radio button has been checked, and nothing when the
            // fragment has no dialog.
            selectedService?.let { service ->
                dialog?.let { dialog ->
                    okListener?.onServiceChanged(service, dialog) ?: dismiss()
                }
            }
        }

        // Cancel calls cancelListener if one is set, otherwise the dialog closes itself.
        requireView().findViewById<TextView>(IdResources.cancelButton).setOnClickListener {
            dialog?.let { dialog ->
                cancelListener?.onButtonClicked(dialog) ?: dismiss()
            }
        }
    }

    companion object {
        private const val TITLE = "username"
        private const val MESSAGE = "token"
        private const val OKBUTTON = "Okbutton"
        private const val CANCELBUTTON = "cancelbutton"
        private const val LANGUAGE = "language"
        private const val LIST = "list"

        /**
         * The listeners are not part of the arguments, so they have to be set on the returned
         * instance.
         */
        fun newInstance(
            title : String,
            message : CharSequence,
            list : List<MultiServiceMenu>,
            language : String ,
            okButton : String,
            cancelButton : String)
                : ChangeServiceDialog {

            val fragment = ChangeServiceDialog()
            val args = Bundle().apply {
                putString(TITLE, title)
                putCharSequence(MESSAGE, message)
                putString(OKBUTTON, okButton)
                putString(CANCELBUTTON, cancelButton)
                putString(LANGUAGE, language)
                putString(LIST, Gson().toJson(list))
            }

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * onServiceChanged returns Unit, never null, so once okListener is set the dialog is not
     * dismissed for you and the implementer must close it.
     */
    interface DialogListener {

       fun onServiceChanged(service: MultiServiceMenu, dialog: Dialog)
    }
}
