/*
 * Configures the shared YMChat instance and opens its chatbot, using the manifest's bot id and the
 * user stored in Prefs. openChat passes launch to setConfig as a continuation. setConfig fills in
 * the URL, version, payload and authentication token, then waits on the Firebase messaging token
 * before calling it.
 */
package com.ixvadex.utils

import android.content.Context
import android.content.pm.PackageManager
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.ixvadex.data.model.User
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.phoneNumberWithZero
import com.yellowmessenger.ymchat.YMChat
import com.yellowmessenger.ymchat.YMConfig
import timber.log.Timber
import java.util.Date

class YMChatUtils(private val context: Context) {

    private val ymChat = YMChat.getInstance()

    fun openChat(type: String? = "", transactionId: String? = "", onClose: (() -> Unit)? = null) {
        // If setup throws, launch runs synchronously inside this call, before the close callback
        // below is attached.
        setConfig(type, transactionId) { launch() }
        ymChat.onBotClose { onClose?.invoke() }
    }

    private fun setConfig(type: String? = "", transactionId: String? = "", next: () -> Unit) {
        val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val value: String = ai.metaData.getString("CHATBOT_BOT_ID") ?: ""
        Timber.d("botId : $value")
        ymChat.config = YMConfig(value)
        ymChat.config.customBaseUrl = "https://r2.cloud.yellow.ai"
        ymChat.config.version = 2

        // If reading or parsing the stored user fails, the catch still launches with the bot id,
        // URL and version set, but without this payload.
        try {
            val prefs = Prefs(context)
            val userString = prefs.user
            val user: User = Gson().fromJson(userString, User::class.java)
            var payload = hashMapOf<String, Any?>(
                "name" to user.fullName(),
                "phone" to user.phone.phoneNumberWithZero(),
                "UserId" to user.memberCode,
                "member_id" to user.memberCode,
                "source" to "UserApp",
            )
            // serviceType is added for any non-empty type. Only when transactionId is also
            // non-empty does it become the authentication token and add awb and JourneySlug;
            // otherwise memberCode is used.
            if (!type.isNullOrEmpty()) {
                payload["serviceType"] = type
                if (!transactionId.isNullOrEmpty()) {
                    payload["awb"] = transactionId
                    payload["JourneySlug"] = "identify-user-needs_kadhnx"
                    ymChat.config.ymAuthenticationToken = transactionId
                } else {
                    ymChat.config.ymAuthenticationToken = user.memberCode
                }
            } else {
                ymChat.config.ymAuthenticationToken = user.memberCode
            }
            user.paxelinClub?.let {
                val date = DateUtils().stringToDateTime(it.validUntil)
                val now = Date()
                // Gives the milliseconds until validUntil. An unparseable date counts as 0 and
                // makes the difference negative, so premium is set only when the expiry is still
                // ahead.
                val diff = (date?.time ?: 0) - now.time

                if (diff > 0) {
                    payload["premium"] = it.membership
                }
            }

            ymChat.config.statusBarColorFromHex = "#5F51A1"
            // memberCode stays the device token unless the token task succeeds.
            ymChat.config.deviceToken = user.memberCode
            ymChat.config.payload = payload
            // Success, failure and cancellation each call next, so the chatbot opens whether or
            // not a token arrives.
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener {
                    ymChat.config.deviceToken = it
                    next()
                }
                .addOnFailureListener { next() }
                .addOnCanceledListener { next() }
        } catch (e: Exception) {
            e.printStackTrace()
            next()
        }
    }

    fun launch() {
        try {
            ymChat.startChatbot(context)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.e(e)
        }
    }

}
