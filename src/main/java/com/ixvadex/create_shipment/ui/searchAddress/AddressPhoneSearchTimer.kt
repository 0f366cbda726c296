/*
 * Waits time milliseconds, then looks up saved addresses by the trimmed query with every '@'
 * removed, e.g. " @0812 " becomes "0812".
 */
package com.ixvadex.create_shipment.ui.searchAddress

import android.os.CountDownTimer

class AddressPhoneSearchTimer(private val fragment: SearchAddressFragment, private val query: String, time: Long) : CountDownTimer(time, 1000) {


    /**
     * Ticks arrive each second and do nothing.
     */
    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {
        fragment.viewModel.getAddressByPhone(query.trim().replace("@",""))
    }
}
