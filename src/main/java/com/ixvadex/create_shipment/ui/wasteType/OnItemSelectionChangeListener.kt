/*
 * Callback the adapter fires after its waste selection changes.
 */
package com.ixvadex.create_shipment.ui.wasteType

interface OnItemSelectionChangeListener {
    fun onChange()
}
