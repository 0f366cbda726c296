/*
 * Renders an extra bag's size as text; PackageBagSizes uses it to build its joined list.
 */
package com.ixvadex.main.shipment

import com.ixvadex.data.model.settings.ExtraBag

val ExtraBagSizeText: (ExtraBag) -> CharSequence = {
     it.bagSize.toString()
}
