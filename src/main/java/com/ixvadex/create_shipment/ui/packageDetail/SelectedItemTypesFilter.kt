package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.R
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.extension.showPromptDialog
import kotlin.jvm.internal.Ref

/** Shows the notes prompt when the item type is not in the given list and a message is set. */
private class SelectedItemTypesFilter(
    private val message: Ref.ObjectRef<String>,
    private val fragment: PackageDetailFragment,
    private val itemType: ItemTypes
) : (List<ItemTypes>) -> Unit {
    override fun invoke(list: List<ItemTypes>) {
        // Compares by value, so a listed entry with the same value counts as present and skips the
        // prompt.
        if (list.none { it.value == itemType.value }) {
            // A null or empty message shows no dialog.
            if (message.element?.isNotEmpty() == true) {
                fragment.showPromptDialog(fragment.getString(R.string.notes),
                    message.element ?: "", fragment.getString(R.string.ok),
                    "", ClearMessageCallback(message), null, true,
                    SelectedItemTypeSaveCallback(fragment, itemType))
            }
        }
    }
}
