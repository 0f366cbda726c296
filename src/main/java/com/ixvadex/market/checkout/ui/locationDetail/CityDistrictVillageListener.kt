/*
 * Handles a pick from the city, district or village selection dialog. The keys in payload decide
 * which level was picked: "district" means a village choice, "city" means a district choice, and
 * anything else means a city choice. Each branch acts only when the pick differs from currentText.
 * It then writes the label and the matching field of the fragment's currentLocation and resets
 * every lower level, so a new city clears district, village and zip code. Only a village pick
 * starts a zip code lookup, whose callback merges the form's contact fields and a location tagging
 * into the result before passing it to the view model.
 */
package com.ixvadex.market.checkout.ui.locationDetail

import android.app.Dialog
import android.widget.EditText
import android.widget.TextView
import com.ixvadex.AppError
import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.dialog.SelectionCenterDialog
import com.ixvadex.extension.filterPhone
import com.ixvadex.market.R

class CityDistrictVillageListener(
    private val payload: Map<String, String>,
    private val currentText: String,
    private val fragment: MarketLocationDetailFragment
) : SelectionCenterDialog.DialogListener {
    override fun onItemClicked(dialog: Dialog, data: String) {
        dialog.dismiss()
        // Keys are checked from the most specific level down, so a payload carrying both
        // "district" and "city" is treated as a village pick.
        if (payload.containsKey("district")) {
            if (currentText != data) {
                fragment.view!!.findViewById<TextView>(R.id.textLocationVillage).text = data
                fragment.currentLocation.village = data
                // The old zip code no longer matches the new village, so it is cleared until the
                // lookup returns one.
                fragment.currentLocation.zipCode = ""

                // City and district are read from the on-screen labels rather than
                // currentLocation, so those labels must already show the earlier picks.
                val zipcodePayload = ZipcodeByAddressPayload(listOf(IntegrasiaPayload(
                    city = fragment.view!!.findViewById<TextView>(R.id.textLocationCity).text.toString(),
                    kecamatan = fragment.view!!.findViewById<TextView>(R.id.textLocationDistrict).text.toString(),
                    kelurahan = data
                )))
                fragment.viewModel.getZipcodeByAddress(zipcodePayload, fragment.currentLocation, true) { resultLocation: Location, e: AppError? ->
                    val name = fragment.view!!.findViewById<EditText>(R.id.textName).text.toString().trim()
                    val senderPhone = fragment.view!!.findViewById<EditText>(R.id.textPhone).text.toString().trim()
                    val phoneCode = fragment.view!!.findViewById<TextView>(R.id.phoneCodeText).text.toString().filterPhone()
                    // Dial code and local number are joined directly, e.g. "62" and "8123" give
                    // "628123".
                    val phone = ("" + phoneCode + senderPhone)
                    val email = fragment.view!!.findViewById<EditText>(R.id.textEmail).text.toString().trim()
                    resultLocation.name = name

                    // An empty phone field keeps whatever phone the lookup result already carries.
                    if (senderPhone.isNotEmpty()) {
                        resultLocation.phone = phone
                    }

                    resultLocation.email = email

                    val lat = resultLocation.latitude.toDouble()
                    val lng = resultLocation.longitude.toDouble()
                    val locationTagging = fragment.parentActivity.mLocationHandler.getLocationTagging(lat, lng)

                    // Without a tagged location the search location is left unchanged
                    if (locationTagging == null) {
                        if (e != null) fragment.handleError(e)
                        return@getZipcodeByAddress
                    }

                    resultLocation.apply {
                        address = locationTagging.address
                        displayAddress = locationTagging.displayAddress
                    }

                    // Both paths store the result; they differ only in the isRateCalled flag and
                    // whether an error is shown.
                    if (e != null) {
                        fragment.isRateCalled = true
                        fragment.viewModel.updateSearchLocation(resultLocation)
                        fragment.handleError(e)
                    } else {
                        fragment.isRateCalled = false
                        fragment.viewModel.updateSearchLocation(resultLocation)
                    }
                }
            }
        } else if (payload.containsKey("city")) {
            if (currentText != data) {
                fragment.view!!.findViewById<TextView>(R.id.textLocationDistrict).text = data
                // A new district invalidates the village, so its label shows "-" and the model
                // value is emptied.
                fragment.view!!.findViewById<TextView>(R.id.textLocationVillage).text = "-"
                fragment.currentLocation.district = data
                fragment.currentLocation.village = ""
                fragment.currentLocation.zipCode = ""
            }
        } else {
            if (currentText != data) {
                fragment.view!!.findViewById<TextView>(R.id.textLocationCity).text = data
                fragment.view!!.findViewById<TextView>(R.id.textLocationDistrict).text = "-"
                fragment.view!!.findViewById<TextView>(R.id.textLocationVillage).text = "-"
                fragment.currentLocation.regency = data
                fragment.currentLocation.district = ""
                fragment.currentLocation.village = ""
                fragment.currentLocation.zipCode = ""
            }
        }
    }
}
