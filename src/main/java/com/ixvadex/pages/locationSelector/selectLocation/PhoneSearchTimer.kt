/*
 * Delays a phone-based address search; on finish the query is trimmed, every '@' is removed, and
 * it goes to the view model.
 */
package com.ixvadex.pages.locationSelector.selectLocation

import android.os.CountDownTimer

class PhoneSearchTimer(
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
		fragment.viewModel.getAddressByPhone(query.trim().replace("@", ""))
	}
}
