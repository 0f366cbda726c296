/*
 * Identity mapping from a location string to its displayed CharSequence.
 */
package com.ixvadex.pages.locationSelector.selectLocation

object ObservableLocationText : (String) -> CharSequence {
	override fun invoke(it: String): CharSequence {
		return it
	}

}
