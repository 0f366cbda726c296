/*
 * Formats an extra packaging entry as code, quantity and price, separated by pipes.
 */
package com.ixvadex.main.shipment

import com.ixvadex.data.model.shipment.DetailExtraPackaging

val ExtraPackagingSummary: (DetailExtraPackaging) -> CharSequence = {
    "${it.code} | ${it.qty} | ${it.price}"
}
