/*
 * Debounces autocomplete search: ticks do nothing, and when the countdown ends the trimmed query
 * goes to the fragment's autocomplete lookup.
 */
package com.ixvadex.pages.locationSelector.selectLocation

import android.os.CountDownTimer

class AutocompleteSearchTimer(
	private val fragment: SelectLocationFragment,
	private val query: String,
	millisInFuture: Long
) : CountDownTimer(
	millisInFuture,
	1000
) {
	override fun onTick(millisUntilFinished: Long) {
	}

	override fun onFinish() {
		fragment.getLocationByAutocomplete(query.trim())
	}
}
