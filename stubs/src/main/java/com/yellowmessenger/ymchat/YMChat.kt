// Stand-in for the Yellow Messenger chat SDK: plain; the chat service can't be had, so starting the chatbot opens nothing.
package com.yellowmessenger.ymchat

import android.content.Context

class YMChat private constructor() {
    lateinit var config: YMConfig

    /** The chatbot never opens here, so it never closes and listener is not called. */
    fun onBotClose(listener: () -> Unit) {}

    fun startChatbot(context: Context) {}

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
