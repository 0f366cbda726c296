/*
 * Alert callback that records the emergency choice in the fragment's temporary fields before
 * closing the dialog.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import android.app.Dialog
import android.widget.TextView

import com.ixvadex.create_shipment.R
import com.ixvadex.dialog.DialogCallback

/** Handles user confirming emergency flow. */
class EmergencyConfirmCallback(private val fragment: PackageDetailFragment) : DialogCallback.AlertCallback {
    override fun onButtonClicked(dialog: Dialog) {
        fragment.tempIsEmergency = true
        // Only the first priority service supplies the label, so an empty list leaves the label
        // null.
        val priority = fragment.priorityService.firstOrNull()
        fragment.tempLabelEmergency = priority?.labelDescription
        fragment.tempEmergencyName = fragment.requireView().findViewById<TextView>(R.id.emergencyText).text.toString()
        dialog.dismiss()
    }
}
