// Stand-in for the Smartech app-inbox SDK's message types.
package com.pritanor.android.smartechappinbox.utility

enum class SMTAppInboxMessageType { INBOX_MESSAGE }
