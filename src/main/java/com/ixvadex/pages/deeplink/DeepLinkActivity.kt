package com.ixvadex.pages.deeplink

import android.app.Activity
import android.os.Bundle

/**
 * Receives the app's deep links (the VIEW intents of the schemes and hosts that AppDeepLinkModuleRegistry lists) and
 * opens the screen the registry names for each, with the link's parts as extras.
 */
class DeepLinkActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeepLinkDelegate(AppDeepLinkModuleRegistry()).dispatchFrom(this)
        finish()
    }
}
