/*
 * Joins a package's extra bag prices with "| ", so prices 5 and 10 give "5| 10".
 */
package com.ixvadex.main.shipment

import com.ixvadex.data.model.shipment.DetailPackage

val PackageBagPrices: (DetailPackage) -> CharSequence = { it.extraBag?.joinToString(separator = "| ", transform = ExtraBagPriceText).toString() }
