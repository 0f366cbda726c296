/*
 * Wraps a place-detail lookup result. It hides the loading indicator and sets isRateCalled to true
 * on error or false on success. In both cases it passes the location to the result callback, and
 * on error it then calls handleError.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import com.ixvadex.AppError
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.dismissLoading

class LocationDetailPlaceDetailHandler( private val fragment: LocationDetailFragment,  private val result: (Location) -> Unit) : (Location, AppError?) -> Unit {
         override fun invoke(resultLocation: Location, e: AppError?) {
          fragment.dismissLoading()

          if (e != null) {
           fragment.isRateCalled = true
             result(resultLocation)
            fragment.handleError(e)
          }else {
             fragment.isRateCalled = false

              result(resultLocation)

          }
      }
  }
