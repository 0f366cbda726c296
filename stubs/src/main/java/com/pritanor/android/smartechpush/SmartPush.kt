// Stand-in for the Smartech push SDK: plain; no message comes from Smartech without its service, and its notification channel is created on the device.
package com.pritanor.android.smartechpush

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.pritanor.android.smartechpush.notification.channel.SMTNotificationChannel
import org.json.JSONObject
import java.lang.ref.WeakReference

class SmartPush private constructor(private val context: Context) {
    fun initializeSdk() {}

    fun fetchAlreadyGeneratedTokenFromFCM() {}

    fun setDevicePushToken(token: String) {}

    /**
     * Always false in this stub, so no payload is taken as a Smartech push; the real SDK answers
     * true for payloads that Smartech sent.
     */
    fun isNotificationFromSmartech(payload: JSONObject): Boolean = false

    fun handlePushNotification(payload: String) {}

    fun createNotificationChannel(channel: SMTNotificationChannel) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val androidChannel = NotificationChannel(channel.id, channel.name, channel.importance)
        androidChannel.description = channel.description
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(androidChannel)
    }

    companion object {
        @JvmStatic
        fun getInstance(context: WeakReference<Context>) = SmartPush(context.get()!!.applicationContext)
    }
}
