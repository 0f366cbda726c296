/*
 * Callback that publishes the chosen location to the given MutableLiveData; setting value this way
 * must happen on the main thread.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import androidx.lifecycle.MutableLiveData

import com.ixvadex.data.model.shipment.Location

class QuickAddressLocationSelected(private val loc: MutableLiveData<Location>) : (Location) -> Unit {
    override fun invoke(res: Location) {
        loc.value = res
    }
}
