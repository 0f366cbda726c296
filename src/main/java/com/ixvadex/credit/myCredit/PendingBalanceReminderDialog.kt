/*
 * Shows a reminder dialog whose title and body come from the MyCreditViewModel it shares with the
 * host activity through Koin's sharedViewModel. The dialog only observes observableReminderText,
 * so whatever opens it must set that LiveData, before or after showing. The observer is bound to
 * viewLifecycleOwner, so updates stop once the view is destroyed.
 */
package com.ixvadex.credit.myCredit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.ixvadex.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PendingBalanceReminderDialog : DialogFragment() {

    private val viewModel by sharedViewModel<MyCreditViewModel>()

    companion object {
        fun newInstance(): PendingBalanceReminderDialog {
            return PendingBalanceReminderDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the default dialog theme with AppTheme. This must happen in onCreate, before
        // the dialog window is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(com.ixvadex.credit.R.layout.fragment_pending_balance_reminder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.observableReminderText.observe(viewLifecycleOwner, Observer {
            // The pair's first value fills the title and its second fills the body. Views are
            // looked up again on every update.
            requireView().findViewById<TextView>(com.ixvadex.credit.R.id.title).text = it.first
            requireView().findViewById<TextView>(com.ixvadex.credit.R.id.reminder).text = it.second
        })

        requireView().findViewById<ImageButton>(com.ixvadex.credit.R.id.backBtn).setOnClickListener {
            // dialog is null when the fragment is not shown as a dialog, and then nothing happens.
            dialog?.dismiss()
        }
    }
}
