/*
 * Sets each received location as the wrapped LiveData's value, which must happen on the main
 * thread.
 */
package com.ixvadex.pages.locationSelector

import androidx.lifecycle.MutableLiveData
import com.ixvadex.data.model.shipment.Location

class LocationLiveDataSetter(private val loc: MutableLiveData<Location>) : (Location)->Unit{
  override fun invoke(p1: Location) {
    loc.value = p1
  }

}
