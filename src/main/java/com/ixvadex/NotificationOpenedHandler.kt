/*
 * When a OneSignal notification is tapped, starts SplashActivity with the shared ONESIGNAL_ACTION
 * action, passing the notification's additional data as text and its body.
 */
package com.ixvadex

import android.content.Context
import android.content.Intent
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import com.ixvadex.pages.splash.SplashActivity

internal class NotificationOpenedHandler(private val context: Context) :
    OneSignal.OSNotificationOpenedHandler {

    override fun notificationOpened(result: OSNotificationOpenedResult?) {

        val additionalData = result?.notification?.additionalData
        val message = result?.notification?.body

        val intent = Intent(context, SplashActivity::class.java)
        intent.action = "com.ixvadex.broadcast.ONESIGNAL_ACTION"
        // When additionalData is null, Kotlin's nullable toString puts the text "null" here, not
        // an empty string.
        intent.putExtra("data", additionalData.toString())
        intent.putExtra("body",message)
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        context.startActivity(intent)
    }
}
