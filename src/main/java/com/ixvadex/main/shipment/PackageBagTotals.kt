/*
 * Joins a package's extra bag totals with "| ", so totals 4 and 6 give "4| 6".
 */
package com.ixvadex.main.shipment

import com.ixvadex.data.model.shipment.DetailPackage

val PackageBagTotals: (DetailPackage) -> CharSequence = { it.extraBag?.joinToString(separator = "| ", transform = ExtraBagTotalText).toString() }
