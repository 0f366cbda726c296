/*
 * After the given delay, with ticks ignored, requests an address lookup by phone using the query
 * trimmed and stripped of every "@".
 */
package com.ixvadex.locker.search

import android.os.CountDownTimer

class PhoneSearchTimer(val activity: SearchLockerActivity,
                       private val query: String,
                       millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        activity.viewModel.getAddressByPhone(query.trim().replace("@", ""))
    }
}
