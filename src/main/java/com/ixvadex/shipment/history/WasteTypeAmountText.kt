/*
 * Writes a waste type's total followed directly by its unit, with no space between them.
 */
package com.ixvadex.shipment.history

import com.ixvadex.data.model.shipment.SelectedWasteType

object WasteTypeAmountText : (SelectedWasteType) -> CharSequence {
    override fun invoke(it: SelectedWasteType): CharSequence = "" + it.total + it.unit
}
