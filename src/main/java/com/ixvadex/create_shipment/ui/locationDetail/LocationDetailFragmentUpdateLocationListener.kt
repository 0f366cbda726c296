/*
 * Handles a city, district and village pick from the selection dialog. It turns the picked JSON
 * objects into names, shows a shortened label and overwrites the fragment's shared
 * currentLocation. It then asks the view model for a zip code, passing an
 * UpdateLocationOnItemClicked callback that holds the fragment and this listener.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import android.app.Dialog

import com.google.gson.JsonObject
import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.dialog.cityDistrictVillage.SelectionCityDistrictVillageDialog
import com.ixvadex.extension.toPersonFormat
import com.ixvadex.extension.toTitleCase
import com.ixvadex.extension.truncateHead
import com.ixvadex.extension.truncateTail

class LocationDetailFragmentUpdateLocationListener(private val fragment: LocationDetailFragment) :
    SelectionCityDistrictVillageDialog.DialogListener {

    override fun onItemClicked(dialog: Dialog, data: List<JsonObject>) {
        dialog.dismiss()
        val truncated = 10
        // Each object gives its "name", else its "village", else an empty string. The list keeps
        // the dialog's order, which is read below as regency, district, village.
        val locationArray = data.map {
            if (it.has("name"))
                it["name"].asString.toPersonFormat()
            else if (it.has("village"))
                it["village"].asString.toPersonFormat()
            else
                ""
        }

        // Skips the update unless at least three levels came back and regency, district or
        // village differs from the stored ones; picking the stored place again keeps the current
        // location.
        if (!(locationArray.size > 2 && (fragment.currentLocation.regency != locationArray[0] || fragment.currentLocation.district != locationArray[1] || fragment.currentLocation.village != locationArray[2])))
            return

        // Joins the three title-cased parts with "/", each passed through a truncate helper with a
        // limit of 10. Empty parts are dropped, so no double slash appears.
        fragment.binding?.textLocationCity?.text = mutableListOf(
            locationArray[0].toTitleCase().truncateTail(
                truncated
            ),
            locationArray[1].toTitleCase().truncateHead(
                truncated
            ),
            locationArray[2].toTitleCase().truncateHead(
                truncated
            )
        ).filter { it.isNotEmpty() }.joinToString("/")
        fragment.currentLocation.regency = locationArray[0]
        fragment.currentLocation.district = locationArray[1]
        fragment.currentLocation.village = locationArray[2]
        // Zip code, address code and isSaved belonged to the old place, so they are cleared before
        // the lookup is requested for the new one.
        fragment.currentLocation.zipCode = ""
        fragment.currentLocation.isSaved = false
        fragment.currentLocation.address_code = ""

        fragment.viewModel.getZipcodeByAddress(
                ZipcodeByAddressPayload(
                    listOf(
                        IntegrasiaPayload(
                            city = locationArray[0],
                            kecamatan = locationArray[1],
                            kelurahan = locationArray[2]
                        )
                    )
                ), fragment.currentLocation, true, UpdateLocationOnItemClicked(
                    fragment,
                    this
                )
            )
    }

}
