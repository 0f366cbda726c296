/*
 * Joins a waste type's total and unit with no space; the leading empty string makes the plus a
 * string concatenation.
 */
package com.ixvadex.shipment.ui.detail

import com.ixvadex.data.model.shipment.SelectedWasteType

internal object TotalUnitText : (SelectedWasteType) -> CharSequence {
    override fun invoke(it: SelectedWasteType): CharSequence {
        return "" + it.total + it.unit
    }
}
