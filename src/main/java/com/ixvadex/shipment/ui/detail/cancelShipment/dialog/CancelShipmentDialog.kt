/*
 * Shows a three-choice shipment dialog (not now, cancel, reschedule) and forwards each button
 * click to a listener the host assigns. The status given to newInstance is stored in the fragment
 * arguments, read back in onCreate, and then checked in onViewCreated to decide whether the
 * reschedule button appears. Clicks do nothing while listener is null.
 */
package com.ixvadex.shipment.ui.detail.cancelShipment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.ixvadex.shipment.R

class CancelShipmentDialog : DialogFragment() {

    interface CancelShipmentDialogListener {
        fun onNotNow()
        fun onCancel()
        fun onReschedule()
    }

    companion object {
        const val STATUS = "status"

        /**
         * The status goes into the arguments bundle so the fragment can still read it if the
         * system recreates the fragment.
         */
        fun newInstance(status: String): CancelShipmentDialog {
            val dialog = CancelShipmentDialog()
            val args = Bundle()
            args.putString(STATUS, status)
            dialog.arguments = args
            return dialog
        }
    }

    var status: String = ""
    var listener: CancelShipmentDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key gives the empty default, which later hides the reschedule button.
        arguments?.let { status = it.getString(STATUS, "") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_cancel_shipment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the exact status "RPC" keeps reschedule. Any other value, including "", sets it to
        // GONE so it takes no layout space.
        if (status != "RPC") {
            requireView().findViewById<Button>(R.id.reschedule).visibility = View.GONE
        } else {
            requireView().findViewById<Button>(R.id.reschedule).setOnClickListener { listener?.onReschedule() }
        }
        requireView().findViewById<Button>(R.id.cancel).setOnClickListener { listener?.onCancel() }
        requireView().findViewById<Button>(R.id.notNow).setOnClickListener { listener?.onNotNow() }
    }
}
