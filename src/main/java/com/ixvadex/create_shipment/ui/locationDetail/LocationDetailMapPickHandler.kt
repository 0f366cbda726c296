/*
 * Handles a location picked on the map. It fills the location with the contact details typed into
 * the form, sends it to the view model, reports any lookup error and records an analytics event
 * for the sender or receiver side. On success the location is marked as map-picked and
 * isRateCalled is cleared. On error isRateCalled is set, and the error is shown after the update.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.filterPhone
import com.ixvadex.extension.translateShipmentType

internal class LocationDetailMapPickHandler( private val fragment: LocationDetailFragment) : (Location, AppError?) -> Unit {
         override fun invoke(resultLocation: Location, e: AppError?) {
          val name = fragment.binding?.textName?.text.toString().trim()
          val phoneText = fragment.binding?.textPhone?.text.toString().trim()
          var phone = ""
          if (phoneText.isNotEmpty()) {
              // The full phone is the filtered country code followed by the trimmed number; it
              // stays empty when the number field is blank.
              phone = fragment.binding?.phoneCodeText?.text.toString().filterPhone() + fragment.binding?.textPhone?.text.toString()
                  .trim()
          }
          val receiverPhone =
              fragment.binding?.textPhone?.text.toString().trim()
          val email =
              fragment.binding?.textEmail?.text.toString().trim()
          resultLocation.name = name
          if (receiverPhone.isNotEmpty()) {
              resultLocation.phone = phone
          }
          resultLocation.email = email

          // The error path still updates the location before handleError, so the view model
          // receives the typed name and email even when the pick failed; pointMapClicked is not
          // set here.
          if (e != null) {
          fragment.isRateCalled = true

          fragment.viewModel.updateSearchLocation(resultLocation)

            fragment.handleError(e)
          }else {
              fragment.isRateCalled = false
             resultLocation.pointMapClicked = true

              fragment.viewModel.updateSearchLocation(resultLocation)
          }

          val hashMap = HashMap<String, Any>()
          // An empty service type is reported as SAMEDAY.
          hashMap["Service Type"] =
              if (fragment.viewModel.shipmentServiceType.isEmpty()) "SAMEDAY" else fragment.viewModel.shipmentServiceType
          hashMap["Shipment Creation Type"] =
              fragment.viewModel.shipmentType.translateShipmentType()
          hashMap["Login Status"] = fragment.viewModel.isSignIn
          hashMap["App Version"] = Analytics.getUserAppVersion()
          // route type 0 is the pickup (sender) route
          if (fragment.routeType == 0) {
              hashMap["Pickup Address"] = resultLocation.address
              // City keys are left out of the event when regency is empty.
              if (resultLocation.regency.isNotEmpty()) hashMap["Pickup City"] = resultLocation.regency
              Analytics.recordEvent(
                  fragment.requireContext(),
                  "Pinpoint Sender Address Via Map",
                  hashMap
              )
          } else {
              hashMap["Delivery Address"] = resultLocation.address
              if (resultLocation.regency.isNotEmpty()) hashMap["Delivery City"] = resultLocation.regency
              Analytics.recordEvent(
                  fragment.requireContext(),
                  "Pinpoint Receiver Address Via Map",
                  hashMap
              )
          }
      }
  }
