/*
 * Turns a place lookup into a Location. It hides the loading indicator and builds a fresh location
 * from the place's value, display text and coordinates plus the first result's region data. It
 * copies saved-address details from a match, then passes the result to the callback.
 */
package com.ixvadex.pages.locationSelector

import com.ixvadex.data.model.Address
import com.ixvadex.data.model.integrasia.IntegrasiaResponse
import com.ixvadex.data.model.shipment.Location
import java.util.TimeZone

class PlaceDetailIadbHandler(private val locationDialog: LocationDialog, val location: Location, private val result:(Location)->Unit) : Function1<List<IntegrasiaResponse>, Unit> {
  override fun invoke(ins: List<IntegrasiaResponse>) {
    val ie = ins.firstOrNull()
    // Loading is dismissed before the empty check, so an empty list hides it without calling
    // result.
    locationDialog.dismissLoading()
    if (ie != null) {
      // UTC offset of the device in whole hours
      val loc = Location("", "", "", null, "", location.value,
        location.displayAddress, location.longitude,
        location.latitude, ie.provinsi ?: "", ie.kabkot ?: "", ie.kecamatan ?: "", ie.desa ?: "", ie.post_code ?: "",
        TimeZone.getDefault().rawOffset / 3600_000,
        ie.provinsi ?: "", null, null, null,ie.ph_code ?: "", ie.cluster_area_code ?: "")
      val similarLocation = arrayListOf<Address>()
      for(address in locationDialog.viewModel.addresses){
        // A match needs the display text and address to equal the place's displayAddress and
        // value; only the first match is copied, and it marks the location saved.
        if(address.displayed_address==location.displayAddress&&
          address.address==location.value){
          similarLocation.add(address)
        }
      }
      if(similarLocation.isNotEmpty()){
        val address = similarLocation[0]
        loc.name = address.label
        loc.phone = address.phone
        loc.address_code = address.address_code
        loc.isSaved = true
        loc.note = address.additional_detail
      }
      result(loc)
    }
  }
}
