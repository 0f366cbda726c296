/*
 * Maps a selected waste type to the string form of its displayNameId.
 */
package com.ixvadex.shipment.ui.detail

import com.ixvadex.data.model.shipment.SelectedWasteType

internal object DisplayNameIdText : (SelectedWasteType) -> CharSequence {
    override fun invoke(it: SelectedWasteType): CharSequence {
        return it.displayNameId.toString()
    }
}
