/*
 * Shows a confirmation that only goes ahead once its checkbox is ticked. privateChecked tracks the
 * box by flipping on each click. OK posts true to confirmLocker for whoever observes it, while
 * Cancel only closes the dialog.
 */
package com.ixvadex.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import com.ixvadex.R
import com.ixvadex.base.SingleLiveEvent

class LockerPrivateDialog : DialogFragment() {
    var privateChecked = false
    var confirmLocker = SingleLiveEvent<Boolean>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.locker_private_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dialog?.dismiss()
        }
        requireView().findViewById<Button>(R.id.btnOK).setOnClickListener {
            // With the box unticked, OK does nothing; otherwise the dialog closes first and true
            // is then posted.
            if (privateChecked) {
                dialog?.dismiss()
                confirmLocker.value = true
            }
        }
        requireView().findViewById<CheckBox>(R.id.checkedLocker).setOnClickListener{
            // Flips on every click starting from false, so it mirrors a box that starts unchecked.
            privateChecked = !privateChecked
        }
    }
}
