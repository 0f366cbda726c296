/*
 * Formats an extra packaging entry as its code, quantity and price joined by pipes, with no
 * trailing space.
 */
package com.ixvadex.shipment.ui.detail

import com.ixvadex.data.model.shipment.DetailExtraPackaging

internal object ExtraPackagingFormatter : (DetailExtraPackaging) -> CharSequence {
    override fun invoke(packaging: DetailExtraPackaging): CharSequence =
        "${packaging.code} | ${packaging.qty} | ${packaging.price}"
}
