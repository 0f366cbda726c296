/*
 * Continues with the activity's convertHtml once a permission request resolves, the same way
 * whether it was granted or refused.
 */
package com.ixvadex.pages.inAppBrowser

import pl.tajchert.nammu.PermissionCallback

class InAppBrowserPermissionCallback(private val activity: InAppBrowserActivity) : PermissionCallback {
    override fun permissionGranted() {
        activity.convertHtml()
    }

    override fun permissionRefused() {
        activity.convertHtml()
    }

}
