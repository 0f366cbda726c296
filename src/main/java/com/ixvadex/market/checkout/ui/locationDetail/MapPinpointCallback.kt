/*
 * Handles the result of pinning an address on the map by copying the form's name, phone and email
 * into the location. The location is stored in the view model whether or not an error came back,
 * and an analytics event is then logged. Sender screens (args.type 0) log pickup keys, and other
 * screens log delivery keys.
 */
package com.ixvadex.market.checkout.ui.locationDetail

import android.widget.EditText
import android.widget.TextView
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.filterPhone
import com.ixvadex.market.R

class MapPinpointCallback(
    private val fragment: MarketLocationDetailFragment
) : (Location, AppError?) -> Unit {
    override fun invoke(resultLocation: Location, e: AppError?) {
        val name = fragment.view!!.findViewById<EditText>(R.id.textName).text.toString().trim()
        val senderPhone = fragment.view!!.findViewById<EditText>(R.id.textPhone).text.toString().trim()
        val phoneCode = fragment.view!!.findViewById<TextView>(R.id.phoneCodeText).text.toString().filterPhone()
        val phone = ("" + phoneCode + senderPhone)
        val email = fragment.view!!.findViewById<EditText>(R.id.textEmail).text.toString().trim()

        resultLocation.name = name

        // Phone is replaced only when a local number was entered; otherwise the result keeps its
        // own.
        if (senderPhone.isNotEmpty()) {
            resultLocation.phone = phone
        }

        resultLocation.email = email

        // On error the location is still stored but not marked as map-picked, and isRateCalled is
        // set before the error is shown.
        if (e != null) {
            fragment.isRateCalled = true
            fragment.viewModel.updateSearchLocation(resultLocation)
            fragment.handleError(e)
        } else {
            fragment.isRateCalled = false
            resultLocation.pointMapClicked = true
            fragment.viewModel.updateSearchLocation(resultLocation)
        }

        // The event is recorded on both the success and the error path, after the location is
        // stored.
        val map = HashMap<String, Any>()
        map["Login Status"] = fragment.viewModel.isSignIn
        map["Service Type"] = "SAMEDAY"
        map["Shipment Creation Type"] = "Click2Buy"
        map["App Version"] = Analytics.getUserAppVersion()

        if (fragment.args.type == 0) {
            map["Pickup Address"] = resultLocation.address
            if (resultLocation.regency.isNotEmpty()) {
                map["Pickup City"] = resultLocation.regency
            }
            Analytics.recordEvent(fragment.requireActivity().applicationContext, "Pinpoint Sender Address Via Map", map)
        } else {
            map["Delivery Address"] = resultLocation.address
            if (resultLocation.regency.isNotEmpty()) {
                map["Delivery City"] = resultLocation.regency
            }
            Analytics.recordEvent(fragment.requireActivity().applicationContext, "Pinpoint Receiver Address Via Map", map)
        }
    }
}
