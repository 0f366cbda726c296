/*
 * Drives the payment countdown, firing once per second until millisInFuture runs out. Every tick
 * rewrites two countdown views using the activity's renderers; on finish both show zero and the
 * view model's times-up event is fired.
 */
package com.ixvadex.pages.waitingPayment

import android.os.CountDownTimer
import android.widget.TextView

import com.ixvadex.R
import com.ixvadex.extension.toHtmlSpan

class WaitingPaymentTimer(millisInFuture: Long, private val activity: WaitingPaymentActivity) : CountDownTimer(millisInFuture, 1000) {

    override fun onFinish() {
        // Views are looked up on each call, so the activity's layout must already be set.
        activity.findViewById<TextView>(R.id.countdown).text = activity.getString(R.string.payment_waiting_timer, activity.renderTimer(0)).toHtmlSpan()
        activity.findViewById<TextView>(R.id.paymentCountDown).text = activity.renderPpobTimer(0)
        // Only signalled at the end, not on cancel.
        activity.viewModel.timesUpPaymentEvent.call()
    }

    override fun onTick(millisUntilFinished: Long) {
        activity.findViewById<TextView>(R.id.countdown).text = activity.getString(R.string.payment_waiting_timer, activity.renderTimer(millisUntilFinished)).toHtmlSpan()
        activity.findViewById<TextView>(R.id.paymentCountDown).text = activity.renderPpobTimer(millisUntilFinished)
    }
}
