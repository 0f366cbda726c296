/*
 * Handles a choice in the selection dialog of HistoryShipmentActivity. It dismisses the dialog,
 * puts the chosen text in the toolbar title, then asks the activity's view model to filter
 * shipments by whatever type selectedType maps that text to.
 */
package com.ixvadex.shipment.history

import android.app.Dialog
import android.widget.TextView
import com.ixvadex.dialog.SelectionDialog
import com.ixvadex.shipment.R

class SelectionListener(private val activity: HistoryShipmentActivity) :
    SelectionDialog.DialogListener {
    override fun onItemClicked(dialog: Dialog, data: String) {

        dialog.dismiss()
        if (data == activity.selectionArr[0]) {
            activity.findViewById<TextView>(R.id.toolbarTitle).text = data.toString()
        } else {
            activity.findViewById<TextView>(R.id.toolbarTitle).text = data
        }
        activity.viewModel.filterShipment(activity.selectedType(data))
    }

}
