/*
 * Presents a bottom-sheet confirmation with an image, title, message and up to two buttons,
 * configured through the arguments bundle that newInstance builds. onCreate copies those arguments
 * into the private fields, onViewCreated pushes them into the layout and hides each text view
 * whose value is empty, and onCreateDialog opens the sheet fully when it is shown. Button clicks
 * go to okListener and cancelListener, which, unlike the texts, are set directly on the instance
 * and are not kept in the arguments.
 */
package com.ixvadex.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvadex.R

class CounterConfirmationDialog : BottomSheetDialogFragment() {
    /**
     * Defaults for when no arguments are present; an empty text later hides its view.
     */
    private var mImage = R.drawable.img_counter_confirmation_pickup
    private var mTittle = ""
    private var mMessage: CharSequence = ""
    private var mOkButton = ""
    private var mCancelButton = ""
    var okListener: DialogCallback.AlertCallback? = null
    var cancelListener: DialogCallback.AlertCallback? = null
    val TAG = "CounterConfirmationDialog"

    companion object {
        /**
         * Bundle keys; they only need to match between newInstance and onCreate.
         */
        const val IMAGE = "image"
        const val TITLE = "username"
        const val MESSAGE = "token"
        const val OKBUTTON = "Okbutton"
        const val CANCELBUTTON = "cancelbutton"

        fun newInstance(
            image: Int,
            title: String,
            message: CharSequence,
            okButton: String,
            cancelButton: String
        ): CounterConfirmationDialog {
            val dialog = CounterConfirmationDialog()
            dialog.arguments = Bundle().apply {
                putInt(IMAGE, image)
                putString(TITLE, title)
                // putCharSequence keeps spans such as links in the message, which onViewCreated
                // later makes tappable.
                putCharSequence(MESSAGE, message)
                putString(OKBUTTON, okButton)
                putString(CANCELBUTTON, cancelButton)
            }
            return dialog
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Each read falls back to the same default as its field, so a missing key shows the
            // pickup image or hides the matching view.
            mImage = getInt(IMAGE, R.drawable.img_counter_confirmation_pickup)
            mTittle = getString(TITLE, "")
            mMessage = getCharSequence(MESSAGE, "")
            mOkButton = getString(OKBUTTON, "")
            mCancelButton = getString(CANCELBUTTON, "")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet view is looked up when the dialog is shown; if the dialog is not a
        // BottomSheetDialog or the view is missing, behavior stays null and the sheet keeps its
        // default state.
        dialog.setOnShowListener { di ->
            val d = di as? BottomSheetDialog
            val behavior = d?.findViewById<View>(R.id.design_bottom_sheet)?.apply {
                // A transparent container lets the inflated layout's own background shape show
                // through.
                setBackgroundResource(android.R.color.transparent)
            }?.let { view ->
                BottomSheetBehavior.from(view)
            }
            // STATE_EXPANDED opens the sheet to its full height instead of the collapsed peek
            // height.
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_counter_confirmation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // mImage is a drawable resource id, which Glide loads into the image view.
        Glide.with(view.context).load(mImage).into(
            requireView().findViewById<ImageView>(R.id.image)
        )

        requireView().findViewById<TextView>(R.id.title).text = mTittle

        requireView().findViewById<TextView>(R.id.message).text = mMessage

        // LinkMovementMethod makes clickable spans in the message respond to taps, and the
        // transparent highlight color hides the tap highlight on them.
        requireView().findViewById<TextView>(R.id.message).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.message).highlightColor = Color.TRANSPARENT

        requireView().findViewById<Button>(R.id.okButton).text = mOkButton

        requireView().findViewById<Button>(R.id.cancelButton).text = mCancelButton



        // Each empty value hides its view with GONE, so passing "" for cancelButton, for example,
        // leaves a single OK button.
        if (mTittle.isEmpty())
        {
            requireView().findViewById<TextView>(R.id.title).setVisibility(View.GONE)
        }

        if (mMessage.isEmpty())
        {
            requireView().findViewById<TextView>(R.id.message).setVisibility(View.GONE)
        }

        if (mOkButton.isEmpty())
        {
            requireView().findViewById<Button>(R.id.okButton).setVisibility(View.GONE)
        }

        if (mCancelButton.isEmpty())
        {
            requireView().findViewById<Button>(R.id.cancelButton).setVisibility(View.GONE)
        }


        // No listener means the click dismisses; a listener receives the Dialog and must close it
        // itself.
        requireView().findViewById<Button>(R.id.okButton).setOnClickListener {
            dialog?.also {
                if (okListener == null) dismiss() else okListener?.onButtonClicked(it)
            }
        }

        requireView().findViewById<Button>(R.id.cancelButton).setOnClickListener {
            dialog?.also {
                if (cancelListener == null) dismiss() else cancelListener?.onButtonClicked(it)
            }
        }


    }
}
