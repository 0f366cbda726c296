/*
 * Callback for a tap on the quick shipment entry, with no arguments.
 */
package com.ixvadex.main.home

interface OnQuickShipmentClickListener {
    fun onQuickSipmentClicked()
}
