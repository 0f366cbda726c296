// Stand-in for the Yellow Messenger chat SDK: plain; the chat service can't be had, so starting the chatbot shows a plain
// chat screen (a dialog over the given context) with the bot id and the payload the app hands over, and closing it calls
// the onBotClose listener.
package com.yellowmessenger.ymchat

import android.app.AlertDialog
import android.content.Context

class YMChat private constructor() {
    lateinit var config: YMConfig
    private var closeListener: () -> Unit = {}

    /** Called when the chat screen closes (the app may set it after starting the chatbot). */
    fun onBotClose(listener: () -> Unit) { closeListener = listener }

    fun startChatbot(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(config.botId)
            .setMessage(config.payload.entries.joinToString("\n") { "${it.key}: ${it.value}" })
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { closeListener() }
            .show()
    }

    companion object {
        private val instance = YMChat()

        @JvmStatic
        fun getInstance(): YMChat = instance
    }
}

class YMConfig(val botId: String) {
    var customBaseUrl: String = ""
    var version: Int = 1
    var ymAuthenticationToken: String? = null
    var statusBarColorFromHex: String = ""
    var deviceToken: String? = null
    var payload: Map<String, Any?> = emptyMap()
}
