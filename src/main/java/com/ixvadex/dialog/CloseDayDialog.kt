/*
 * Shows a bottom-sheet notice whose body text has a placeholder replaced by a day string, with
 * that day shown in bold and a colour. newInstance stores four strings in the arguments Bundle,
 * onCreateDialog makes the sheet container transparent once the dialog is shown, and onViewCreated
 * fills the views and wires two buttons. Only the done button notifies the listener, and both
 * buttons then dismiss the sheet.
 */
package com.ixvadex.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvadex.R
import com.ixvadex.builder.EasySpannableString
import com.ixvadex.builder.SpannableStringWeight
import com.ixvadex.databinding.DialogCloseDayBinding
import com.ixvadex.extension.setOnSingleClickListener

class CloseDayDialog : BottomSheetDialogFragment() {

    /**
     * Callback for the done button, called just before the sheet is dismissed.
     */
    interface DialogListener {
        fun onButtonClicked()
    }

    companion object {

        fun newInstance(title: String, desc: String, day: String, button: String) =
                CloseDayDialog().apply {
                    arguments = Bundle().apply {
                        putString("title", title)
                        putString("desc", desc)
                        putString("day", day)
                        putString("button", button)
                    }
                }
    }

    var binding: DialogCloseDayBinding? = null
    /**
     * Assigned by the caller after creation. While it is null, the done button only closes the
     * sheet.
     */
    var listener: DialogListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogCloseDayBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet container is looked up only after the dialog is shown, and then its background
        // is made transparent.
        dialog.setOnShowListener {
            val bottomSheetDialog = it as? BottomSheetDialog
            val bottomSheet = bottomSheetDialog?.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
        }

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dims the screen behind the sheet with a dim amount of 0.8.
        dialog?.window?.setDimAmount(0.8f)

        // Set image
        binding?.image?.let {
            Glide.with(this)
                    .load(R.drawable.img_daysoff)
                    .into(it)
        }

        binding?.title?.text = arguments?.getString("title", "")

        val day = arguments?.getString("day", "") ?: ""
        val body = arguments?.getString("desc", "") ?: ""

        // The replacement ignores case. For example, desc "Closed {{closing_days}}" with day "Mon"
        // becomes "Closed Mon".
        val formatted = body.replace("{{closing_days}}", day, true)

        // This is null when the fragment has no context, in which case the body text is set to
        // null.
        val spannable = context?.let {
            EasySpannableString.Builder(it)
        }

        spannable?.appendStringDefault(formatted)

        // Only the first occurrence of day gets the bold colour, and when day does not appear no
        // span is added.
        val dayStart = formatted.indexOf(day)
        if (dayStart >= 0) {
            spannable?.changeColor(SpannableStringWeight.BOLD, R.color.lightRed, start = dayStart, end = dayStart + day.length)
        }

        binding?.body?.text = spannable?.build()?.stringBuilder

        // Set button text and click listeners
        binding?.buttonDone?.text = arguments?.getString("button", "")
        // The listener is notified before dismiss, so it runs while the sheet is still showing.
        binding?.buttonDone?.setOnSingleClickListener {
            listener?.onButtonClicked()
            dismiss()
        }
        // Back closes the sheet without notifying the listener.
        binding?.buttonBack?.setOnSingleClickListener {
            dismiss()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

}
