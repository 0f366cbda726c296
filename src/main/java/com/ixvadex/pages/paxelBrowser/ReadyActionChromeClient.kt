/*
 * Mirrors page load progress in the browser fragment's toolbar and answers the page's geolocation
 * prompts. Without fine location permission, the client stores the origin and callback on the
 * fragment and requests the permission with code 9, sometimes after a rationale dialog.
 * PaxelBrowserActivity then answers that stored callback from its permission result. When the
 * permission is already held, the page is granted location at once.
 */
package com.ixvadex.pages.paxelBrowser

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ixvadex.R
import com.ixvadex.databinding.FragmentPaxelBrowserBinding

class ReadyActionChromeClient(private val binding: FragmentPaxelBrowserBinding, private val fragment: PaxelBrowserFragment) : WebChromeClient(){
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        binding.toolbarprogress.progress = newProgress
        // At 100 the progress bar hides and the divider shows in its place. Any lower value, such
        // as 40, shows the bar and hides the divider.
        if (newProgress == 100) {
            binding.toolbarprogress.visibility  = View.INVISIBLE
            binding.toolbarDivider.visibility = View.VISIBLE
        } else {
            binding.toolbarprogress.visibility  = View.VISIBLE
            binding.toolbarDivider.visibility = View.INVISIBLE
        }
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback
    ) {
        if (ContextCompat.checkSelfPermission(
                fragment.requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    fragment.requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                val builder = AlertDialog.Builder(fragment.requireActivity())
                    .setMessage(R.string.location_disable_desc)

                builder.setNeutralButton(android.R.string.ok) { _, _ ->
                    fragment.geolocationOrigin = origin
                    fragment.geolocationCallback = callback
                    ActivityCompat.requestPermissions(
                        fragment.requireActivity(),
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        9
                    )
                }
                // Cancelling the rationale dialog denies the page without requesting permission.
                // The final false means the WebView does not retain this answer.
                builder.setOnCancelListener { callback.invoke(origin, false, false) }
                builder.show()

            } else {
                fragment.geolocationOrigin = origin
                fragment.geolocationCallback = callback
                ActivityCompat.requestPermissions(
                    fragment.requireActivity(),
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    9
                )
            }
        } else {
            callback.invoke(origin, true, false)
        }
    }
}
