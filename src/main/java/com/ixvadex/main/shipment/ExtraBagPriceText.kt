/*
 * Renders an extra bag's price as text; PackageBagPrices uses it to build its joined list.
 */
package com.ixvadex.main.shipment

import com.ixvadex.data.model.settings.ExtraBag

val ExtraBagPriceText: (ExtraBag) -> CharSequence = {
    it.price.toString()
}
