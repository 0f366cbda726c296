/*
 * Formats extra packaging as code, quantity and price, so code BOX, qty 2 and price 5 give "BOX |
 * 2 | 5".
 */
package com.ixvadex.shipment.ui.detail

import com.ixvadex.data.model.shipment.DetailExtraPackaging

internal object ExtraPackagingText : (DetailExtraPackaging) -> CharSequence {
    override fun invoke(packaging: DetailExtraPackaging): CharSequence =
        "${packaging.code} | ${packaging.qty} | ${packaging.price}"
}
