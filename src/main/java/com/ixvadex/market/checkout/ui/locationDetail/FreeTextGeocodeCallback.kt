/*
 * Finishes a free-text address geocode by filling the returned location with the name, phone and
 * email typed in the form. It then stores that location as the search location in the view model
 * and records an analytics event describing the address. The event name depends on whether the
 * screen edits the sender (args.type 0) or the receiver.
 */
package com.ixvadex.market.checkout.ui.locationDetail

import android.widget.EditText
import android.widget.TextView
import com.ixvadex.Analytics
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.filterPhone
import com.ixvadex.market.R

class FreeTextGeocodeCallback(
    private val fragment: MarketLocationDetailFragment
) : (Location) -> Unit {
    override fun invoke(resultLocation: Location) {
        val name = fragment.view!!.findViewById<EditText>(R.id.textName).text.toString().trim()
        val senderPhone = fragment.view!!.findViewById<EditText>(R.id.textPhone).text.toString().trim()
        val phoneCode = fragment.view!!.findViewById<TextView>(R.id.phoneCodeText).text.toString().filterPhone()
        val phone = ("" + phoneCode + senderPhone)
        val email = fragment.view!!.findViewById<EditText>(R.id.textEmail).text.toString().trim()

        resultLocation.name = name

        // The combined phone is written only when a local number was typed, so an empty field
        // keeps the result's own phone.
        if (senderPhone.isNotEmpty()) {
            resultLocation.phone = phone
        }

        resultLocation.email = email
        fragment.viewModel.updateSearchLocation(resultLocation)

        val map = HashMap<String, Any>()
        map["Login Status"] = fragment.viewModel.isSignIn
        map["Free Text Address"] = resultLocation.address

        // Empty location parts are left out of the event rather than sent as blank values.
        if (resultLocation.regency.isNotEmpty()) {
            map["City"] = resultLocation.regency
        }

        if (resultLocation.district.isNotEmpty()) {
            map["District"] = resultLocation.district
        }

        if (resultLocation.village.isNotEmpty()) {
            map["Subdisctrict"] = resultLocation.village
        }

        map["Address Status"] = "Valid"
        map["Service Type"] = "SAMEDAY"
        map["Shipment Creation Type"] = "Click2Buy"
        map["App Version"] = Analytics.getUserAppVersion()

        // Any type other than 0 is reported as a receiver address.
        if (fragment.args.type == 0) {
            Analytics.recordEvent(fragment.requireActivity().applicationContext, "Type In Sender Address", map)
        } else {
            Analytics.recordEvent(fragment.requireActivity().applicationContext, "Type In Receiver Address", map)
        }
    }
}
