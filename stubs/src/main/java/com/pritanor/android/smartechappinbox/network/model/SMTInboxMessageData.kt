// Stand-in for the Smartech app-inbox SDK's message model, as the app reads and Gson (de)serialises it.
package com.pritanor.android.smartechappinbox.network.model

data class SMTInboxMessageData(
    var smtCustomPayload: String = "",
    var smtPayload: SMTInboxPayload = SMTInboxPayload()
)

data class SMTInboxPayload(
    var deeplink: String = "",
    var status: String = "",
    var type: String = "",
    var title: String = "",
    var subTitle: String = "",
    var body: String = "",
    var publishedDate: String = ""
)
