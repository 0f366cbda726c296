/*
 * Turns a selected waste type into its display name as plain text.
 */
package com.ixvadex.shipment.history

import com.ixvadex.data.model.shipment.SelectedWasteType

object WasteTypeNameText : (SelectedWasteType) -> CharSequence {
    override fun invoke(it: SelectedWasteType): CharSequence = it.displayName.toString()
}
