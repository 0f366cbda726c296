/*
 * Handles a pick from a selection dialog: it closes the dialog, shows the picked text as the
 * toolbar title and filters shipments by the matching type.
 */
package com.ixvadex.main.shipment

import android.app.Dialog
import android.widget.TextView

import com.ixvadex.dialog.SelectionDialog
import com.ixvadex.main.R

class ShipmentSelectionListener(private val fragment: ShipmentFragment) : SelectionDialog.DialogListener {

    override fun onItemClicked(dialog: Dialog, data: String) {
        dialog.dismiss()
        fragment.view!!.findViewById<TextView>(R.id.toolbarTitle).text = data
        fragment.viewModel.filterShipment(fragment.selectedType(data))
    }
}
