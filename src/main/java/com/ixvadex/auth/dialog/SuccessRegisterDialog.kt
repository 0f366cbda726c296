/*
 * Shows a title and body read from the arguments, plus a start button that calls listener. If the
 * body contains a dash, only the text after the last dash is kept: it is shown in the primary
 * color and medium font between two grey string resources. Otherwise the body is shown unchanged.
 * Touches outside do not close the dialog, and with no listener the button does nothing.
 */
package com.ixvadex.auth.dialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment

import com.ixvadex.auth.R
import com.ixvadex.component.CustomTypefaceSpan

class SuccessRegisterDialog : DialogFragment() {

    /**
     * Both fields are filled from the arguments in onCreate and stay empty if there are none.
     */
    private var titleText = ""
    private var bodyText = ""

    var listener: OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        )
        arguments?.let {
            titleText = it.getString(TITLE, "")
            bodyText = it.getString(BODY, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.dialog_success_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.title).text = titleText

        // For example, "Code-ABC12" splits into ["Code", "ABC12"], so "ABC12" is highlighted and
        // "Code" is dropped; "a-b-" ends with an empty part, so desc1 and desc2 are joined
        // directly.
        if (bodyText.contains("-")) {
            val typeface = ResourcesCompat.getFont(view.context, com.ixvadex.R.font.gotham_medium)

            val stringDesc1 = getString(com.ixvadex.R.string.referral_dialog_success_desc1)
            val stringDescBold = bodyText.split("-").last()
            val stringDesc2 = getString(com.ixvadex.R.string.referral_dialog_success_desc2)

            val desc1 = SpannableString(stringDesc1)
            val bold = SpannableString(stringDescBold)
            val desc2 = SpannableString(stringDesc2)

            val greyColor = ContextCompat.getColor(view.context, com.ixvadex.R.color.coolGrey)
            // Each span covers its whole string, and appending SpannableStrings to the builder
            // keeps those spans in the combined text.
            desc1.setSpan(ForegroundColorSpan(greyColor), 0, desc1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            desc2.setSpan(ForegroundColorSpan(greyColor), 0, desc2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            val colorAccent = ContextCompat.getColor(view.context, com.ixvadex.R.color.colorPrimary)
            bold.setSpan(ForegroundColorSpan(colorAccent), 0, bold.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // getFont can return null, and then the highlighted part keeps only its color span.
            typeface?.let {
                bold.setSpan(CustomTypefaceSpan("gotham", typeface), 0, bold.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            val builder = SpannableStringBuilder()
            builder.append(desc1)
            builder.append(bold)
            builder.append(desc2)
            requireView().findViewById<TextView>(R.id.body).text = builder
        } else {
            requireView().findViewById<TextView>(R.id.body).text = bodyText
        }

        requireView().findViewById<Button>(R.id.startBtn).setOnClickListener {
            listener?.onClickListener()
        }
    }

    companion object {
        const val TITLE = "title"
        const val BODY = "body"

        /**
         * Values go through the arguments bundle because it is restored when the framework
         * recreates the fragment, unlike plain fields.
         */
        fun newInstance(title: String, body: String) =
            SuccessRegisterDialog().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putString(BODY, body)
                }
            }
    }

    interface OnClickListener {
        fun onClickListener()
    }
}
