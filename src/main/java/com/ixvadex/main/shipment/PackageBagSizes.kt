/*
 * Joins a package's extra bag sizes with "| ", so sizes 2 and 3 give "2| 3".
 */
package com.ixvadex.main.shipment

import com.ixvadex.data.model.shipment.DetailPackage

val PackageBagSizes: (DetailPackage) -> CharSequence = { it.extraBag?.joinToString(separator = "| ", transform = ExtraBagSizeText).toString() }
