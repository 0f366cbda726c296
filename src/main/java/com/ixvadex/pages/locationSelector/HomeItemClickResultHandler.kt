/*
 * Completes a home-list item after its Integrasia lookup: the first result supplies province,
 * regency, district, village, zip, ph and cluster codes, and the view model's flags decide the
 * next step. Outside edit mode, new-address mode forwards the location to the listener, and
 * add-home-address mode does the same with a blank name. Otherwise the location becomes a saved
 * home address via updateAddress followed by saveLocation. It runs the same steps as
 * HandleViewActionResultHandler.
 */
package com.ixvadex.pages.locationSelector

import com.ixvadex.Analytics
import com.ixvadex.data.model.integrasia.IntegrasiaResponse
import com.ixvadex.data.model.shipment.Location
import java.util.HashMap

class HomeItemClickResultHandler(private val location: Location, private val locationDialog: LocationDialog) :
  Function1<List<IntegrasiaResponse>, Unit> {

  override fun invoke(it: List<IntegrasiaResponse>) {
    val ie=it.firstOrNull()
    // An empty response list leaves the location untouched and triggers nothing.
    if (ie!=null){
      location.province = ie.provinsi ?: ""
      location.regency = ie.kabkot ?: ""
      location.district = ie.kecamatan ?: ""
      location.village = ie.desa ?: ""
      location.zipCode = ie.post_code ?: ""
      location.administrativeArea = ie.provinsi ?: ""
      location.phCode = ie.ph_code ?: ""
      location.clusterAreaCode = ie.cluster_area_code ?: ""
      if (locationDialog.viewModel.isNewAddress && !locationDialog.viewModel.isEditAddress) {
        locationDialog.viewModel.updateAddress(location)
        locationDialog.listener?.onNewContactClicked(locationDialog.dialog, location)
      } else if(locationDialog.viewModel.isAddHomeAddress&&!locationDialog.viewModel.isEditAddress){
        location.name=""
        locationDialog.viewModel.updateAddress(location)
        locationDialog.listener?.onNewContactClicked(locationDialog.dialog, location)
      } else{
        if (location.searchByPhone) {
          val analyticsData = HashMap<String, Any>()
          if (locationDialog.viewModel.type == 0) {
            analyticsData["Pickup Address"] = location.address
            analyticsData["Pickup City"] = location.regency
            // Empty notes are left out of the event rather than sent as blank details.
            if (location.note.length>0)
              analyticsData["Pickup Location Details"] = location.note
            analyticsData["Sender Name"] = location.name
            analyticsData["Sender Phone"] = location.phone
          } else{
            analyticsData["Destination Address"] = location.address
            analyticsData["Destination City"] = location.regency
            if (location.note.length>0)
              analyticsData["Destination Location Details"] = location.note
            analyticsData["Receiver Name"] = location.name
            analyticsData["Receiver Phone"] = location.phone
          }
          // The event is only recorded while the dialog still has a context; the save below runs
          // either way.
          locationDialog.context?.let { context->
            Analytics.recordEvent(context.applicationContext, "Mention Member Data",analyticsData)
          }
        }
        location.isHome = true
        location.isSaved = true
        locationDialog.viewModel.updateAddress(location)
        locationDialog.viewModel.saveLocation()
      }
    }
  }
}
