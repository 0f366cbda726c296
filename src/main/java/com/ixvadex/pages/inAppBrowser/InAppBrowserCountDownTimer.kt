/*
 * Counts down milis in one-second ticks, printing the remaining seconds, then calls the activity's
 * toDetailBookedLocker when finished.
 */
package com.ixvadex.pages.inAppBrowser

import android.os.CountDownTimer

class InAppBrowserCountDownTimer(private val milis: Long, private val activity: InAppBrowserActivity ) : CountDownTimer(milis, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 2999 ms prints 2.
        println("seconds remaining: ${millisUntilFinished / 1000}")
    }

    override fun onFinish() {
        activity.toDetailBookedLocker()
    }

}
