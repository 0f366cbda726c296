/*
 * Forwards each free-text address entered in the dialog to the fragment's free-text geocoding
 * lookup; the dialog argument is unused.
 */
package com.ixvadex.market.checkout.ui.locationDetail

import android.app.Dialog
import com.ixvadex.create_shipment.dialog.FreeTextDialog

class FreeTextChangedListener(private val fragment: MarketLocationDetailFragment) : FreeTextDialog.DialogListener {
    override fun onFreeTextChanged(address: String, dialog: Dialog?) {
        fragment.getLocationByFreeTextGeocode(address)
    }
}
