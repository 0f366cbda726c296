/*
 * Bottom sheet that builds its own view in code: a note field filled from the passed location, and
 * an OK button. OK hands the listener a copy of the location with the trimmed note under
 * Constant.EXACT_DETAIL, then dismisses. A cancel hands back the original arguments instead.
 * setListener must be called before either happens, or the result goes nowhere.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvadex.R
import com.ixvadex.data.model.shipment.Location

/**
 * Sheet that refines one end of the shipment: the location detail note is edited and the location
 * goes back to the listener under Constant.EXACT_DETAIL.
 */
class NewExactLocationFragment : BottomSheetDialogFragment() {

    interface ClickListener {
        fun onBackClicked(bundle: Bundle?)
        fun onNextClicked(exactDetailBundle: Bundle?)
    }

    private var listener: ClickListener? = null

    fun setListener(listener: ClickListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // When arguments are missing, the sheet falls back to an empty Location and to the pickup
        // side.
        val location = arguments?.getParcelable<Location>(LOCATION) ?: Location()
        val isPickup = arguments?.getBoolean(IS_PICKUP) ?: true
        val note = EditText(context).apply {
            setHint(if (isPickup) R.string.sender_name else R.string.recipient_name)
            setText(location.note)
        }
        val next = Button(context).apply {
            setText(R.string.ok)
            setOnClickListener {
                // The edited note goes on a copy, so the location stored in the arguments keeps
                // its old note.
                val exactLocation = location.copy(note = note.text.toString().trim())
                listener?.onNextClicked(bundleOf(Constant.EXACT_DETAIL to exactLocation))
                // dismiss() does not count as a cancel, so onCancel and onBackClicked do not run
                // after an OK click.
                dismiss()
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(note)
            addView(next)
        }
    }

    override fun onCancel(dialog: android.content.DialogInterface) {
        super.onCancel(dialog)
        // The whole arguments bundle goes back, including every flag from newInstance, so the
        // listener can tell which side and mode the sheet was opened for.
        listener?.onBackClicked(arguments)
    }

    companion object {
        private const val LOCATION = "location"
        private const val IS_PICKUP = "is_pickup"

        fun newInstance(
            location: Location,
            isPickup: Boolean,
            useLocker: Boolean = false,
            isEdit: Boolean = false,
            hasReceiver: Boolean = false,
            isMultiDrop: Boolean = false,
            isReceiverCurrentLocation: Boolean = false
        ) = NewExactLocationFragment().apply {
            // Inside this sheet only LOCATION and IS_PICKUP are read. The other flags travel in
            // the bundle that onCancel returns.
            arguments = bundleOf(
                LOCATION to location,
                IS_PICKUP to isPickup,
                "use_locker" to useLocker,
                "is_edit" to isEdit,
                "has_receiver" to hasReceiver,
                "is_multi_drop" to isMultiDrop,
                "is_receiver_current_location" to isReceiverCurrentLocation
            )
        }
    }
}
