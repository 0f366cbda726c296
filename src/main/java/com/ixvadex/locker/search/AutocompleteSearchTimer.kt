/*
 * Waits out the given delay, ignoring the one-second ticks, then asks the activity for an
 * autocomplete lookup of the trimmed query.
 */
package com.ixvadex.locker.search

import android.os.CountDownTimer

class AutocompleteSearchTimer(val activity: SearchLockerActivity, private val query: String, millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        activity.getLocationByAutocomplete(query.trim())
    }
}
