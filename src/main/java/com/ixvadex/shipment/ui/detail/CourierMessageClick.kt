/*
 * Click handler that sends a message to the 3PL courier's phone through the fragment after
 * converting it with phoneNumberWithCountryCode. A null phone, an empty phone or a null conversion
 * result each show the same phone-not-found toast instead.
 */
package com.ixvadex.shipment.ui.detail

import android.view.View
import com.ixvadex.R
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.extension.phoneNumberWithCountryCode
import com.ixvadex.extension.toast

class CourierMessageClick(private val detail: DetailShipment, private val fragment: TransactionDetailInstantFragment) : Function1<View, Unit> {
    override fun invoke(it: View) {

        detail.courier3PL?.phone?.let {
            if (it.isNotEmpty()) {
                // The phone is read again from detail rather than from the checked value.
                detail.courier3PL?.phone?.phoneNumberWithCountryCode()?.let {
                    fragment.sendMessage(it)
                } ?: fragment.activity?.toast(fragment.getString(R.string.login_phone_not_found))
            } else {
                fragment.activity?.toast(fragment.getString(R.string.login_phone_not_found))
            }
        } ?: fragment.activity?.toast(fragment.getString(R.string.login_phone_not_found))

    }
}
