package com.ixvadex.pages.deeplink

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixvadex.INAPP_DEEPLINK_ACTION
import timber.log.Timber

/**
 * Hears about deep links: the outcome of each deep link the dispatcher opened, which is only
 * logged, and taps on app inbox messages, whose link is handed to the screen on top through the
 * in-app deep link broadcast that BaseActivity listens for.
 */
class DeepLinkReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_DEEPLINK -> {
                val uri = intent.getStringExtra(EXTRA_URI)
                if (intent.getBooleanExtra(EXTRA_SUCCESSFUL, false)) {
                    Timber.d("Deep link opened: %s", uri)
                } else {
                    Timber.w("Deep link failed: %s (%s)", uri, intent.getStringExtra(EXTRA_ERROR_MESSAGE))
                }
            }
            ACTION_INBOX_CLICK -> {
                val deeplink = intent.getStringExtra(EXTRA_DEEPLINK)
                if (!deeplink.isNullOrEmpty()) {
                    val inAppIntent = Intent(INAPP_DEEPLINK_ACTION)
                        .setPackage(context.packageName)
                        .putExtra("deeplink", deeplink)
                        .putExtra("not_branch", true)
                    context.sendOrderedBroadcast(inAppIntent, null)
                }
            }
        }
    }

    companion object {
        const val ACTION_DEEPLINK = "com.airbnb.deeplinkdispatch.DEEPLINK_ACTION"
        const val ACTION_INBOX_CLICK = "com.smartech.EVENT_PN_INBOX_CLICK"
        const val EXTRA_SUCCESSFUL = "com.airbnb.deeplinkdispatch.EXTRA_SUCCESSFUL"
        const val EXTRA_URI = "com.airbnb.deeplinkdispatch.EXTRA_URI"
        const val EXTRA_ERROR_MESSAGE = "com.airbnb.deeplinkdispatch.EXTRA_ERROR_MESSAGE"
        const val EXTRA_DEEPLINK = "deeplink"
    }
}
