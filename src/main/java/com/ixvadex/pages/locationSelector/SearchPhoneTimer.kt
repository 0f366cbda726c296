/*
 * After timerLength milliseconds, asks the view model to look up addresses by phone using the
 * trimmed query with every "@" removed, e.g. " @0812 " becomes "0812".
 */
package com.ixvadex.pages.locationSelector

import android.os.CountDownTimer

class SearchPhoneTimer(private val locationDialog: LocationDialog, private val query: String, timerLength: Long) :
  CountDownTimer(timerLength, 1000) {
  override fun onTick(millisUntilFinished: Long) {
  }

  override fun onFinish() {
    locationDialog.viewModel.getAddressByPhone(query.trim().replace("@", ""))
  }
}
