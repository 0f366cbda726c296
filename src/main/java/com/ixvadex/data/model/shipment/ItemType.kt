/*
 * Immutable value pairing a name, an optional image and a boolean flag.
 */
package com.ixvadex.data.model.shipment

data class ItemType(
    val name: String,
    val image: String?,
    val isItemType: Boolean
)
