/*
 * Identity mapper that returns each location string unchanged as the text to display.
 */
package com.ixvadex.create_shipment.ui.searchAddress

object LocationTextMapper : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence {
        return it
    }
}
