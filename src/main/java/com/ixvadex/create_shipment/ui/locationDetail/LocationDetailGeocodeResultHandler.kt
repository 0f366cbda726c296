/*
 * Callback that pushes each Location it receives into the given LiveData; because it assigns value
 * directly, it must be invoked on the main thread.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import androidx.lifecycle.MutableLiveData
import com.ixvadex.data.model.shipment.Location

internal class LocationDetailGeocodeResultHandler( private val loc: MutableLiveData<Location>): (Location) -> Unit {
         override fun invoke(res: Location) {
           loc.value = res
        }
  }
