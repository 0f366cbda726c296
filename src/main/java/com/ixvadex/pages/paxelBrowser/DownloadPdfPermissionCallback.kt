package com.ixvadex.pages.paxelBrowser

import pl.tajchert.nammu.PermissionCallback

// the page is converted whether the permission is granted or refused
class DownloadPdfPermissionCallback(private val fragment: PaxelBrowserFragment) : PermissionCallback {
    override fun permissionGranted() {
        fragment.convertHtml()
    }

    override fun permissionRefused() {
        fragment.convertHtml()
    }
}
