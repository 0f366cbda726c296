/*
 * Bottom sheet with a date picker capped at the current time. A caller sets selectedDate before
 * the view is created to preselect a day, with 0 meaning none. Title and button text come from the
 * arguments that newInstance builds. On select, the picked day is formatted through DateUtils and
 * handed with the dialog to the listener.
 */
package com.ixvadex.profile

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvadex.account.R
import com.ixvadex.utils.DateUtils
import kotlinx.android.synthetic.main.date_spinner_dialog.*
import java.util.Calendar
import java.util.Date

class DateSpinnerDialog : BottomSheetDialogFragment() {

    private lateinit var calendar: Calendar

    /**
     * Must be set before onViewCreated runs; a later change does not move the picker.
     */
    var selectedDate: Long = 0L

    var listener: DialogListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.date_spinner_dialog, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        calendar = Calendar.getInstance()
        datePicker.maxDate = Date().time

        if (selectedDate != 0L) {
            // Calendar and DatePicker both number months from 0, so the fields pass across
            // unchanged.
            calendar.timeInMillis = selectedDate
            datePicker.updateDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE)
            )
        }

        title.text = arguments?.getString("title", "")
        selectBtn.text = arguments?.getString("button", "")

        selectBtn.setOnClickListener {
            // With a listener set, the sheet stays open until the listener dismisses the dialog it
            // receives. If no dialog exists, the tap does nothing.
            dialog?.let {
                // without a listener the dialog closes itself
                listener?.onButtonClicked(
                    it, formatDate(
                        datePicker.year
                        , datePicker.month
                        , datePicker.dayOfMonth
                    )
                ) ?: this.dismiss()
            }
        }
    }

    private fun formatDate(year: Int, month: Int, day: Int): String {
        // This sets the time to midnight but leaves the milliseconds as they were, and only the
        // formatted string leaves here.
        calendar.set(year, month, day, 0, 0, 0)
        // A null format result becomes an empty string.
        return DateUtils(requireContext()).toSimpleFormat(calendar) ?: ""
    }

    companion object {
        fun newInstance(title: String, button: String): DateSpinnerDialog {
            val b = Bundle()
            b.putString("title", title)
            b.putString("button", button)
            val fragment = DateSpinnerDialog()
            fragment.arguments = b

            return fragment
        }
    }

    interface DialogListener {
        fun onButtonClicked(dialog: Dialog, date: String)
    }

}
