/*
 * Renders an extra bag's total as text; PackageBagTotals uses it to build its joined list.
 */
package com.ixvadex.main.shipment

import com.ixvadex.data.model.settings.ExtraBag

val ExtraBagTotalText: (ExtraBag) -> CharSequence = { it.total.toString() }
