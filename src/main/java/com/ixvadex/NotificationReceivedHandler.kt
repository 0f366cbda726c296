/*
 * Turns each received OneSignal notification into a broadcast that carries its additional data and
 * body as strings, using empty strings when they are absent. It then logs the "customkey" value
 * from the additional data when that key is present.
 */
package com.ixvadex

import android.content.Context
import android.content.Intent
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal
import timber.log.Timber

internal class NotificationReceivedHandler : OneSignal.OSRemoteNotificationReceivedHandler {
    override fun remoteNotificationReceived(
        context: Context?,
        notificationReceivedEvent: OSNotificationReceivedEvent?
    ) {
        val notification = notificationReceivedEvent?.notification
        val additionalData = notification?.additionalData
        val message = notification?.body


        // The broadcast names this app's package and the action the opened handler also uses.
        val intent = Intent()
        intent.action = "com.ixvadex.broadcast.ONESIGNAL_ACTION"
        intent.putExtra("data", additionalData?.toString() ?: "")
        intent.putExtra("body",message?:"")
        intent.setPackage(context?.packageName)
        // When context is null, the safe call skips sendBroadcast and nothing is sent.
        context?.sendBroadcast(intent)

        if (additionalData != null) {
            // optString returns the null fallback given here when the key is missing, so the log
            // line only runs when customkey is present.
            val customKey: String? = additionalData.optString("customkey", null)
            if (customKey != null) Timber.i("customkey set with value: $customKey")
        }
    }

}
