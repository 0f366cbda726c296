package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.settings.ItemTypes

/** Maps to just value string. */
private object ItemTypeValueMapper : (ItemTypes) -> CharSequence {
    /**
     * The (ItemTypes) -> CharSequence shape lets this serve as a joinToString transform.
     */
    override fun invoke(it: ItemTypes) = it.value
}
