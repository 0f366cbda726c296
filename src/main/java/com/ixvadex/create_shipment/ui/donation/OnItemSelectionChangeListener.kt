/*
 * Declares a callback with no arguments for reporting that a selection changed.
 */
package com.ixvadex.create_shipment.ui.donation

interface OnItemSelectionChangeListener {
    fun onChange()
}
