/*
 * Lowercases the whole text, then capitalizes its first letter; empty text stays empty.
 */
package com.ixvadex.shipment.ui.detail

object FirstLetterCapitalizer : (String) -> CharSequence {
    override fun invoke(text: String): CharSequence {
        return text.toLowerCase().capitalize()
    }
}
