/*
 * Joins a waste type's total and unit with no space between them, so 5 and "kg" give "5kg".
 */
package com.ixvadex.main.shipment

import com.ixvadex.data.model.shipment.SelectedWasteType

val WasteTypeAmount: (SelectedWasteType) -> CharSequence = {
    "" + it.total + it.unit
}
