/*
 * Shows a one-button information dialog with a title, a drop-off time and a message that may hold
 * clickable links. newInstance stores the three values in the fragment arguments. onCreate reads
 * them back into fields, and onActivityCreated copies them into the inflated layout. Because the
 * values travel through the arguments, they are still there when the system recreates the
 * fragment.
 */
package com.ixvadex.create_shipment.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.R.id as IdResources

class DropOffTimeInfoDialog : DialogFragment() {

    private var mTitle: String = ""
    private var mMessage: CharSequence = ""
    private var mTime: String = ""

    companion object {

        /**
         * These keys only have to differ from each other within the arguments bundle.
         */
        private const val TITLE = "username"
        private const val MESSAGE = "token"
        private const val TIME = "time"

        fun newInstance(title: String, message: CharSequence, time: String): DropOffTimeInfoDialog {
            val fragment = DropOffTimeInfoDialog()
            val bundle = Bundle()
            bundle.putString(TITLE, title)
            // The message is stored as a CharSequence, not converted with toString, so any spans
            // it carries, such as links, are not flattened.
            bundle.putCharSequence(MESSAGE, message)
            bundle.putString(TIME, time)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
        arguments?.let {
            // A missing key falls back to an empty string, so the matching text view ends up blank
            // instead of failing.
            mTitle = it.getString(TITLE, "")
            mMessage = it.getCharSequence(MESSAGE, "")
            mTime = it.getString(TIME, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_drop_off_time_info, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<TextView>(IdResources.infoTitle).text = mTitle
        requireView().findViewById<TextView>(IdResources.dropTime).text = mTime
        requireView().findViewById<TextView>(IdResources.infoDesc).text = mMessage
        // LinkMovementMethod makes link spans in the message respond to taps. The transparent
        // highlight hides the colour that would otherwise show while a link is pressed.
        requireView().findViewById<TextView>(IdResources.infoDesc).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(IdResources.infoDesc).highlightColor = Color.TRANSPARENT
        requireView().findViewById<Button>(IdResources.buttonConfirm).setOnClickListener {
            dismiss()
        }
    }
}
