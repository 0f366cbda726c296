/*
 * Sends a device location to the page in the fragment's web view through its
 * postDeviceCurrentLocation script; a null location, absent view or missing web view does nothing.
 */
package com.ixvadex.pages.paxelBrowser

import com.ixvadex.R
import com.ixvadex.data.model.shipment.Location
import im.delight.android.webview.AdvancedWebView

internal class InitCurrentLocationCallback(private val fragment: PaxelBrowserFragment): (Location?) -> Unit {
    override fun invoke(location: Location?) {
        location?.let {
            fragment.view?.findViewById<AdvancedWebView>(R.id.webView)?.evaluateJavascript("\$nuxt.postDeviceCurrentLocation(${it.latitude} , ${it.longitude})",null)
        }
    }
}
