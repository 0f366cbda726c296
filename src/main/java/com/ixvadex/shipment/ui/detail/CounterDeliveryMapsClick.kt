/*
 * Opens directions to a counter location when a view is clicked. It first targets the Google Maps
 * app with a URI whose destination also carries the encoded counter name. If starting that throws,
 * it retries with the plain coordinate URI and no package. A toast is shown when that also fails.
 */
package com.ixvadex.shipment.ui.detail

import android.content.Intent
import android.net.Uri
import android.view.View

import com.ixvadex.data.model.shipment.DetailCounterLocation
import com.ixvadex.extension.toast

import java.net.URLEncoder

internal class CounterDeliveryMapsClick (
    private val location: DetailCounterLocation?,
    private val fragment: TransactionDetailFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        val locUri = "http://maps.google.com/maps?daddr=" +
                "${location?.latitude}," +
                "${location?.longitude}"

        val afterThatName = locUri + (
                location?.name
                    ?.let {
                        // The name is wrapped in parentheses before URL-encoding; a null name
                        // appends nothing.
                        URLEncoder.encode("($it)", "UTF-8")
                    }
                    ?: ""
                )

        var intent =  Intent(Intent.ACTION_VIEW, Uri.parse(afterThatName))
            .apply {
                `package` = "com.google.android.apps.maps"
            }

        try {
            fragment.startActivity(intent)
        } catch (e: Exception) {
            try {
                // With no package set, any app that handles this URI may open it.
                intent =  Intent(Intent.ACTION_VIEW, Uri.parse(locUri))
                fragment.startActivity(intent)
            }catch (e: Exception) {
                fragment.activity?.applicationContext?.toast("Please install a maps application")
            }
        }
    }

}
