/*
 * Applies a choice from the HVS criteria selection dialog. The chosen text is shown and matched
 * back to its criterion, which is stored on both the fragment and the view model. The choice may
 * then show a notes prompt, and it is followed by a save-state check and, when enabled, an order
 * consult update.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import android.app.Dialog
import android.widget.TextView

import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.ui.hvsCriteria.SelectedHvsCriteria
import com.ixvadex.data.model.settings.HvsCriteria
import com.ixvadex.dialog.SelectionDialog
import com.ixvadex.extension.showPromptDialog

/** Listener for hvs criteria selection dialog results. */
class HvsOptionSelectionListener(
    private val fragment: PackageDetailFragment,
    private val list: List<HvsCriteria>
) : SelectionDialog.DialogListener {
    override fun onItemClicked(dialog: Dialog, data: String) {
        dialog.dismiss()
        fragment.requireView().findViewById<TextView>(R.id.hvsOption).text = data
        // The match ignores case and checks both the English and the Indonesian text, and first
        // throws if no entry in the list matches.
        val selectedItem = list.first {
            it.en.equals(data, true) || it.indo.equals(data, true)
        }
        fragment.selectedHvsCriteria = SelectedHvsCriteria(mutableListOf(selectedItem))
        fragment.viewModel.dummySelectedHvsCriteria = fragment.selectedHvsCriteria
        // Any language other than "en", including null, picks the Indonesian notification.
        val notificationEng = if (fragment.viewModel.language == "en")
            selectedItem.notificationEng
        else
            selectedItem.notificationIndo
        if (!notificationEng.isNullOrEmpty()) {
            fragment.showPromptDialog(
                fragment.getString(com.ixvadex.R.string.notes),
                notificationEng,
                fragment.getString(com.ixvadex.R.string.ok)
            )
        }
        fragment.isEnableSave()
        // The consult package is re-sent only when order consult is enabled.
        if (fragment.viewModel.isOrderConsultEnabled)
            fragment.viewModel.updateOrderConsultPackage()
    }
}
