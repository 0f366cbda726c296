/*
 * Connects Firebase Cloud Messaging callbacks to the SmartPush client. A refreshed token is
 * registered with SmartPush. An incoming message is handed on only when SmartPush recognises it as
 * its own and NetCoreUtils reports the integration enabled for this context.
 */
package com.ixvadex.base

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pritanor.android.smartechpush.SmartPush
import com.ixvadex.utils.NetCoreUtils
import java.lang.ref.WeakReference
import org.json.JSONObject

class AppsFirebaseMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        SmartPush.getInstance(WeakReference(this)).setDevicePushToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // This stays false if building the JSONObject or the check throws, so such messages are
        // ignored.
        var isNetcoreMsg = false
        try {
            val jsonObject = JSONObject(remoteMessage.data.toString())
            isNetcoreMsg = SmartPush.getInstance(WeakReference(applicationContext))
                .isNotificationFromSmartech(jsonObject)
        } catch (exception: Exception) {
        }

        if (isNetcoreMsg) {
            if (NetCoreUtils.run { applicationContext.isNetCoreEnabled() }) {
                SmartPush.getInstance(WeakReference(applicationContext))
                    .handlePushNotification(remoteMessage.data.toString())
            }
        }
    }
}
