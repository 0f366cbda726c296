// Stand-in for the Smartech push SDK's notification channel description and its builder.
package com.pritanor.android.smartechpush.notification.channel

class SMTNotificationChannel private constructor(val id: String, val name: String, val importance: Int, val description: String?) {
    class Builder(private val id: String, private val name: String, private val importance: Int) {
        private var description: String? = null

        fun setChannelDescription(description: String) = apply { this.description = description }

        /** The named sound is a resource of the real SDK's host app; this stand-in keeps the default sound. */
        fun setNotificationSound(soundName: String) = this

        fun build() = SMTNotificationChannel(id, name, importance, description)
    }
}
