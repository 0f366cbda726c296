// Stand-in for the Smartech app-inbox SDK's category model, shown by CategoryAdapter.
package com.pritanor.android.smartechappinbox.network.model

data class SMTInboxCategory(var name: String = "", var state: Boolean = false)
