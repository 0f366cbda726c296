/*
 * Receives the item type that ItemTypesAdapter.select has just set or cleared.
 */
package com.ixvadex.create_shipment.ui.itemType

import com.ixvadex.data.model.settings.ItemTypes

interface TypesAdapterSelectListener {
  fun onItemSelect(itemTypes: ItemTypes)
  fun onItemUnselect(itemTypes: ItemTypes)
}
