/*
 * Waits timerLength milliseconds, then runs an autocomplete search with the trimmed query; the
 * one-second ticks do nothing.
 */
package com.ixvadex.pages.locationSelector

import android.os.CountDownTimer

class SearchAutocompleteTimer(private val locationDialog: LocationDialog, private val query: String, timerLength: Long) :
  CountDownTimer(timerLength, 1000) {
  override fun onTick(millisUntilFinished: Long) {}

  override fun onFinish() {
    locationDialog.getLocationByAutocomplete(query.trim())
  }
}
