/*
 * Maps a selected waste type to the string form of its displayName.
 */
package com.ixvadex.shipment.ui.detail

import com.ixvadex.data.model.shipment.SelectedWasteType

internal object DisplayNameText : (SelectedWasteType) -> CharSequence {
    override fun invoke(it: SelectedWasteType): CharSequence {
        return it.displayName.toString()
    }
}
