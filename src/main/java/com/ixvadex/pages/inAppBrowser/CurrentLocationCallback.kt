/*
 * Forwards a non-null device location to the web page by calling its JavaScript location handler
 * with the latitude and longitude.
 */
package com.ixvadex.pages.inAppBrowser

import com.ixvadex.R
import com.ixvadex.data.model.shipment.Location
import im.delight.android.webview.AdvancedWebView

class CurrentLocationCallback(private val activity: InAppBrowserActivity) : (Location?) -> Unit {
    override fun invoke(currentLocation: Location?) {

        currentLocation?.let {
            val webView = activity.findViewById<AdvancedWebView>(R.id.webView)
            val code = "\$nuxt.postDeviceCurrentLocation(${it.latitude} , ${it.longitude})"
            // No result callback is passed, so the script's return value is dropped.
            webView.evaluateJavascript(code, null)
        }
    }

}
