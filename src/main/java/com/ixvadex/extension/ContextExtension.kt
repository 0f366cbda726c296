/*
 * Context helpers for a short toast, for system bar heights read from framework dimension
 * resources, and for opening a link in a custom tab.
 */
package com.ixvadex.extension

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.ViewConfiguration
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

@get:SuppressLint("DiscouragedApi", "InternalInsetResource")
val Context.statusBarHeight: Int
    get() {
        val resId = this.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the framework has no such dimension, so the height falls
        // back to 0.
        return if (resId > 0) this.resources.getDimensionPixelSize(resId) else 0
    }

val Context.navigationBarHeight: Int
    get() {
        val hasPermanentKey = ViewConfiguration.get(this.applicationContext).hasPermanentMenuKey()
        val responseId = if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) "navigation_bar_height" else "navigation_bar_height_landscape"
        val resourceId = this.resources.getIdentifier(responseId, "dimen", "android")
        // A device with a permanent menu key is treated as having no on-screen bar, so 0 is
        // returned even when the dimension exists.
        return if (resourceId > 0 && !hasPermanentKey) this.resources.getDimensionPixelSize(resourceId) else 0
    }

/**
 * Opens the link in a browser tab over the app.
 */
fun Context.openCustomTab(url: String) {
    val customTabsIntent = CustomTabsIntent.Builder().build()
    // Starting an activity from a context that is not an activity needs the new-task flag,
    // otherwise the launch throws.
    if (this !is Activity) customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    customTabsIntent.launchUrl(this, Uri.parse(url))
}
