// Stand-in for the Smartech app-inbox SDK: plain; without its service the inbox holds no message.
package com.pritanor.android.smartechappinbox

import android.content.Context
import com.pritanor.android.smartechappinbox.network.model.SMTInboxMessageData
import com.pritanor.android.smartechappinbox.utility.SMTAppInboxMessageType
import java.lang.ref.WeakReference

class SmartechAppInbox private constructor() {
    fun getAppInboxMessages(messageType: SMTAppInboxMessageType): List<SMTInboxMessageData> = emptyList()

    /**
     * Does nothing in this stub; the real SDK reports the click to its service.
     */
    fun markMessageAsClicked(deeplink: String, message: SMTInboxMessageData) {}

    fun markMessageAsDismissed(message: SMTInboxMessageData) {}

    companion object {
        private val instance = SmartechAppInbox()

        @JvmStatic
        fun getInstance(context: WeakReference<Context>): SmartechAppInbox = instance
    }
}
