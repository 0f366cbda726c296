/*
 * Passes the given string through unchanged as the list's location text.
 */
package com.ixvadex.pages.locationSelector.selectLocation

object ListLocationText : (String) -> CharSequence {
	override fun invoke(it: String): CharSequence {
		return it
	}
}
