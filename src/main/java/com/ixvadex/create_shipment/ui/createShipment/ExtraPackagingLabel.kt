package com.ixvadex.create_shipment.ui.createShipment

import com.ixvadex.data.model.shipment.SelectedExtraPackaging

/**
 * Renders selected extra packaging as code, quantity and price joined by " | ", with no trailing
 * space.
 */
internal object ExtraPackagingLabel : Function1<SelectedExtraPackaging, CharSequence> {
    override fun invoke(it: SelectedExtraPackaging): CharSequence =
        "${it.code} | ${it.quantity} | ${it.price}"
}
