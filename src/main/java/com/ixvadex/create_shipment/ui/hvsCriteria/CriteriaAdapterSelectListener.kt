/*
 * Callback contract through which the criteria list reports each toggle of one criterion.
 */
package com.ixvadex.create_shipment.ui.hvsCriteria

import com.ixvadex.data.model.settings.HvsCriteria

interface CriteriaAdapterSelectListener {
    fun onItemSelect(itemTypes: HvsCriteria)
    fun onItemUnselect(itemTypes: HvsCriteria)
}
