/*
 * Saves one item type through the fragment's view model when the dialog button is pressed, then
 * closes the dialog.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import android.app.Dialog
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.dialog.DialogCallback

/**
 * Callback to save the selected [itemType].
 */
class SelectedItemTypeSaveCallback(private val fragment: PackageDetailFragment,
                                   private val itemType: ItemTypes
) : DialogCallback.AlertCallbackWithItem {
    /**
     * The isChecked flag is ignored, so the item type is saved whether or not the box is checked.
     */
    override fun onButtonClicked(dialog: Dialog, isChecked: Boolean) {
        fragment.viewModel.saveItemType(itemType)
        dialog.dismiss()
    }
}
