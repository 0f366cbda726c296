/*
 * Formats extra packaging as code, quantity and price, each separated by " | ".
 */
package com.ixvadex.shipment.history

import com.ixvadex.data.model.shipment.DetailExtraPackaging

object ExtraPackagingSummary : (DetailExtraPackaging) -> CharSequence {
    override fun invoke(it: DetailExtraPackaging) = "${it.code} | ${it.qty} | ${it.price}"
}
